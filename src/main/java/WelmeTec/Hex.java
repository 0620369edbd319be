/*
 * Hex-encodes bytes by calling StringUtil.toHex.
 */
package WelmeTec;

class Hex
{
  public static String encode(byte[] data) {
    return StringUtil.toHex(data);
  }
}
