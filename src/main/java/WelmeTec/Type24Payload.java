package WelmeTec;

// NEW_CONNECTION_ID: sequence number, retire prior to, connection id after its length byte, 16-byte reset token
class Type24Payload extends Payload
{
	long sequence;
	long retirePriorTo;
	byte[] connectionId = ByteConstants.EMPTY_ARRAY;
	byte[] resetToken = new byte[16];

	public void readBody(PacketBuffer buf)
	{
		sequence = buf.readVarInt();
		retirePriorTo = buf.readVarInt();
		connectionId = buf.readBytes(buf.readByte());
		resetToken = buf.readBytes(16);
	}

	public void writeBody(PacketBuffer buf)
	{
		buf.writeVarInt(sequence);
		buf.writeVarInt(retirePriorTo);
		buf.writeByte(connectionId.length);
		buf.writeBytes(connectionId);
		buf.writeBytes(resetToken);
	}
}
