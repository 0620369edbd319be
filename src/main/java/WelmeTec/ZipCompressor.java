/*
 * Deflates written data at the default level into the wrapped stream; ZlibCompressor uses the
 * package-private constructor to ask for the zlib wrapper. close finishes the output and then ends
 * the Deflater.
 */
package WelmeTec;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

// raw deflate (RFC 1951)
public class ZipCompressor extends DeflaterOutputStream
{
	public ZipCompressor(OutputStream out)
	{
		this(out, true);
	}

	ZipCompressor(OutputStream out, boolean raw)
	{
		super(out, new Deflater(Deflater.DEFAULT_COMPRESSION, raw));
	}

	public void setLevel(int level)
	{
		def.setLevel(level);
	}

	@Override
	public void close() throws IOException
	{
		super.close();
		// DeflaterOutputStream ends only a Deflater it created itself, so this one must be freed
		// here, after super.close has written the final block.
		def.end();
	}
}
