/*
 * Same as ZipCompressor, but with the zlib header and checksum around the deflated data.
 */
package WelmeTec;

import java.io.OutputStream;

// zlib (RFC 1950)
public class ZlibCompressor extends ZipCompressor
{
	public ZlibCompressor(OutputStream out)
	{
		super(out, false);
	}
}
