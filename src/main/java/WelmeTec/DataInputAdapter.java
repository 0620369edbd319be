/*
 * Presents a DataElement as an InputStream: bulk reads go straight to readRaw, and a single-byte
 * read returns 0 to 255, or -1 when readRaw returns a negative count.
 */
package WelmeTec;

import java.io.IOException;
import java.io.InputStream;

public class DataInputAdapter extends InputStream
{
	private final DataElement element;

	public DataInputAdapter(DataElement element)
	{
		this.element = element;
	}

	@Override
	public int read() throws IOException
	{
		byte[] b = new byte[1];
		return read(b, 0, 1) < 0 ? -1 : b[0] & 0xFF;
	}

	@Override
	public int read(byte[] b, int off, int len) throws IOException
	{
		return element.readRaw(b, off, len);
	}
}
