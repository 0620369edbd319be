/*
 * Collects bytes in memory; append and write both copy the first length bytes of the array,
 * getBytes returns a fresh copy, and clear empties the buffer.
 */
package WelmeTec;

import java.io.ByteArrayOutputStream;

public class ByteArrayBuilder
{
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public void append(byte[] bytes, int length)
	{
		data.write(bytes, 0, length);
	}

	public void write(byte[] bytes, int length)
	{
		append(bytes, length);
	}

	public byte[] getBytes()
	{
		return data.toByteArray();
	}

	public int length()
	{
		return data.size();
	}

	public void clear()
	{
		data.reset();
	}
}
