/*
 * Decodes a byte array into a Vector of typed payload objects. parseAll reads a one-byte type tag,
 * and create picks a subclass for that tag, with several tags sharing one subclass. create then
 * stores the tag in type, and readBody consumes the body from the same shared buffer. encode
 * measures a body's size by writing it into a fresh buffer. The base class reads and writes
 * nothing, so an unknown tag yields a bodiless Payload and parsing goes on with the next byte.
 */
package WelmeTec;

import java.util.Vector;

class Payload
{

	/**
	 * -1 marks a payload not built by create, which overwrites it with the tag.
	 */
	protected int type = -1;

	public int getType()
	{
		return type;
	}

	
	public boolean hasData()
	{
		return true;
	}

	/**
	 * Returns the body's byte length, not the bytes, by writing into a throwaway buffer.
	 */
	public int encode()
	{
		PacketBuffer buf = new PacketBuffer();
		writeBody(buf);

		return buf.getLength();
	}

	public void readBody(PacketBuffer buf)
	{
		return;
	}

	public void writeBody(PacketBuffer buf)
	{
		return;
	}

	public static Payload create(int type)
	{
		Payload payload = null;

		switch (type)
		{
			case 0:
				payload = new Type0Payload();
				break;
			case 1:
				payload = new Type1Payload();
				break;
			case 6:
				payload = new Type6Payload();
				break;
			case 7:
				payload = new Type7Payload();
				break;
			case 20:
				payload = new Type20Payload();
				break;

			case 24:
				payload = new Type24Payload();
				break;

			case 17:
				payload = new Type17Payload();
				break;

			case 18:
			case 19:
				payload = new Type18And19Payload();
				break;
			case 16:
				payload = new Type16Payload();
				break;

			case 21:
				payload = new Type21Payload();
				break;
			case 25:
				payload = new Type25Payload();
				break;
			case 26:
				payload = new Type26Payload();
				break;
			case 5:
				payload = new Type5Payload();
				break;
			case 4:
				payload = new Type4Payload();
				break;
			case 2:
			case 3:
				payload = new Type2And3Payload();
				break;
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
			case 13:
			case 14:
			case 15:
				payload = new Type8To15Payload();
				break;
			case 22:
			case 23:
				payload = new Type22And23Payload();
				break;
			case 27:
				payload = new Type27Payload();
				break;
			case 28:
				// Tags 28 and 29 share one class that also takes the tag in its constructor.
				payload = new Type28And29Payload(28);
				break;
			case 29:
				payload = new Type28And29Payload(29);
				break;
			case 30:
				payload = new Type30Payload();
				break;
			default:
				payload = new Payload();
		}
		// Set after construction so shared subclasses (2/3, 8 to 15, 18/19, 22/23) can tell which
		// tag they were made for.
		payload.type = type;

		return payload;
	}

	
	public static Vector parseAll(byte[] data)
	{
		Vector payloads = new Vector();
		PacketBuffer buf = new PacketBuffer(data);

		// Each pass consumes one tag byte plus whatever readBody reads, and an empty array yields
		// an empty Vector.
		while (buf.remaining() > 0)
		{

			int type = buf.readByte();
			Payload p = Payload.create(type);
			p.readBody(buf);
			payloads.add(p);
		}

		return payloads;
	}
}
