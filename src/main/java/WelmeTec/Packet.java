/*
 * Base for packets with a QUIC long header. Subclasses read and write their own content and call
 * readHeader and writeHeader, which must handle the fields in the same order. appendHeader prints
 * those fields for diagnostics.
 */
package WelmeTec;

abstract class Packet
{
  protected int packetType;
  protected int length;
  protected int version;
  /**
   * Start as empty arrays so writeHeader and appendHeader work before any read.
   */
  protected byte[] dcid = ByteConstants.EMPTY_ARRAY;
  protected byte[] scid = ByteConstants.EMPTY_ARRAY;

  public abstract void read(PacketBuffer buffer, PacketContext context);

  public abstract void write(PacketBuffer buffer, PacketContext context);

  // long header (RFC 9000 section 17.2): first byte, version, DCID and SCID each after its length byte
  protected void readHeader(PacketBuffer buffer) {
    // readByte is unsigned, so the type is 0 to 255.
    packetType = buffer.readByte();
    // A version with the top bit set becomes a negative int; %08X still prints all eight digits.
    version = (int) buffer.readUInt(4);
    // Each length byte allows up to 255 ID bytes; a length larger than what remains throws in
    // readBytes.
    dcid = buffer.readBytes(buffer.readByte());
    scid = buffer.readBytes(buffer.readByte());
  }

  protected void writeHeader(PacketBuffer buffer) {
    buffer.writeByte(packetType);
    buffer.writeUInt(version, 4);
    buffer.writeByte(dcid.length);
    buffer.writeBytes(dcid);
    buffer.writeByte(scid.length);
    buffer.writeBytes(scid);
  }

  protected void appendHeader(StringBuilder builder) {
    builder.append(String.format("Type(%02X), Version(%08X), DCID(%s), SCID(%s)", packetType, version, Hex.encode(dcid), Hex.encode(scid)));
  }
}
