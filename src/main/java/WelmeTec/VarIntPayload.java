package WelmeTec;

// frames whose body is a fixed count of variable-length integers, optionally followed by length-prefixed data
class VarIntPayload extends Payload
{
	long[] values;
	byte[] data;

	VarIntPayload(int count, boolean withData)
	{
		values = new long[count];
		data = withData ? ByteConstants.EMPTY_ARRAY : null;
	}

	public void readBody(PacketBuffer buf)
	{
		for (int i = 0; i < values.length; i++)
			values[i] = buf.readVarInt();
		if (data != null)
			data = buf.readBytes((int) buf.readVarInt());
	}

	public void writeBody(PacketBuffer buf)
	{
		for (long v : values)
			buf.writeVarInt(v);
		if (data != null)
		{
			buf.writeVarInt(data.length);
			buf.writeBytes(data);
		}
	}
}
