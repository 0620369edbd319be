/*
 * The body is read and written raw with no length prefix, and writeBody sends whatever array data
 * holds, of any length.
 */
package WelmeTec;

// PATH_CHALLENGE: 8 bytes of data
class Type26Payload extends Payload
{
	byte[] data = new byte[8];

	public void readBody(PacketBuffer buf)
	{
		data = buf.readBytes(8);
	}

	public void writeBody(PacketBuffer buf)
	{
		buf.writeBytes(data);
	}
}
