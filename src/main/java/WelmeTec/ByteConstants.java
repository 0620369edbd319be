package WelmeTec;

class ByteConstants
{
  public static final byte[] EMPTY_ARRAY = new byte[0];
}
