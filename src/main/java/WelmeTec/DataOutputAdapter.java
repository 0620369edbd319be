/*
 * Presents a DataElement as an OutputStream in which every write ends in writeRaw; a single int
 * keeps only its low eight bits.
 */
package WelmeTec;

import java.io.IOException;
import java.io.OutputStream;

public class DataOutputAdapter extends OutputStream
{
	private final DataElement element;

	public DataOutputAdapter(DataElement element)
	{
		this.element = element;
	}

	@Override
	public void write(int b) throws IOException
	{
		write(new byte[] { (byte) b }, 0, 1);
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		element.writeRaw(b, off, len);
	}
}
