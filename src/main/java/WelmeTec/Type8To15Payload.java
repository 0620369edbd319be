package WelmeTec;

// STREAM: type bits 0x04 OFF (offset present), 0x02 LEN (length present, else data runs to the end), 0x01 FIN
class Type8To15Payload extends Payload
{
	long streamId;
	long offset;
	byte[] data = ByteConstants.EMPTY_ARRAY;

	public void readBody(PacketBuffer buf)
	{
		streamId = buf.readVarInt();
		if ((type & 4) != 0)
			offset = buf.readVarInt();
		data = (type & 2) != 0 ? buf.readBytes((int) buf.readVarInt()) : buf.readRemaining();
	}

	public void writeBody(PacketBuffer buf)
	{
		buf.writeVarInt(streamId);
		if ((type & 4) != 0)
			buf.writeVarInt(offset);
		if ((type & 2) != 0)
			buf.writeVarInt(data.length);
		buf.writeBytes(data);
	}
}
