/*
 * Exposes ComponentBase.EMPTY_BYTES again under the name EMPTY_ARRAY.
 */
package WelmeTec;

class ByteConstants
{
  public static final byte[] EMPTY_ARRAY = ComponentBase.EMPTY_BYTES;
}
