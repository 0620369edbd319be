/*
 * Same as ZipDecompressor, but it expects the zlib header and checksum.
 */
package WelmeTec;

import java.io.InputStream;

// zlib (RFC 1950)
public class ZlibDecompressor extends ZipDecompressor
{
	public ZlibDecompressor(InputStream in)
	{
		super(in, false);
	}
}
