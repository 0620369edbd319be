/*
 * Models a packet of type 240 that carries a token followed by a 16-byte trailer after the common
 * header. read splits incoming bytes into these parts, and write emits the header, token and
 * trailer in that order.
 */
package WelmeTec;

class RetryPacket
  extends Packet
{
  /**
   * Set only by read. It holds the raw bytes from the packet start through the end of the token,
   * and write does not emit it.
   */
  private byte[] payload = ByteConstants.EMPTY_ARRAY;
  private byte[] token = ByteConstants.EMPTY_ARRAY;
  private byte[] trailer = ByteConstants.EMPTY_ARRAY;
  
  public RetryPacket() {
    packetType = 240;
  }
  
  public byte[] getPayload() {
    return payload;
  }
  
  public byte[] getToken() {
    return token;
  }
  
  public byte[] getTrailer() {
    return trailer;
  }
  
  @Override
  public void write(PacketBuffer buffer, PacketContext context)
  {
    writeHeader(buffer);
    buffer.writeBytes(token);
    buffer.writeBytes(trailer);
    length = buffer.position();
  }
  
  @Override
  public void read(PacketBuffer buffer, PacketContext context)
  {
    int start = buffer.position();
    readHeader(buffer);
    // everything but the final 16 bytes is the token; those 16 bytes form the trailer
    token = buffer.readBytes(buffer.remaining() - 16);
    payload = buffer.copyRange(start, buffer.position() - start);
    trailer = buffer.readRemaining();
    length = (buffer.position() - start);
  }
  
  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    builder.append("[RETRY      ] ");
    appendHeader(builder);
    // Only the header and the token are shown, with the token in hex.
    builder.append(", Token(" + Hex.encode(token) + ")");
    return builder.toString();
  }
}
