/*
 * Inflates raw data by default, or zlib when a subclass passes false. close ends the Inflater
 * after closing the stream, since InflaterInputStream never ends an Inflater it was given.
 */
package WelmeTec;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

// raw deflate (RFC 1951)
public class ZipDecompressor extends InflaterInputStream
{
	public ZipDecompressor(InputStream in)
	{
		this(in, true);
	}

	ZipDecompressor(InputStream in, boolean raw)
	{
		super(in, new Inflater(raw));
	}

	@Override
	public void close() throws IOException
	{
		super.close();
		inf.end();
	}
}
