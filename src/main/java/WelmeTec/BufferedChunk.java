/*
 * Holds one loaded block of bytes, a copy of another byte value and a position, all replaced
 * together by load.
 */
package WelmeTec;

class BufferedChunk extends Chunk
{
  private ByteValue data = new ByteValue();
  private ByteValue source = new ByteValue();
  private int position;
  
  public BufferedChunk()
  {
  }
  
  public void load(byte[] bytes, int length, ByteValue other, int position) {
    data.load(bytes, length);
    source.copyFrom(other);
    this.position = position;
  }
  
}
