package WelmeTec;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream;

// BZip2 by commons-compress
public class BlockCodec
{
	// level 1..9 is the block size in 100k units
	OutputStream encoder(OutputStream out, int level) throws IOException
	{
		return new BZip2CompressorOutputStream(out, Math.min(Math.max(level, 1), 9));
	}

	InputStream decoder(InputStream in, int bufferSize, int skip, boolean concatenated) throws IOException
	{
		in = new BufferedInputStream(in, bufferSize);
		in.skipNBytes(skip);
		return new BZip2CompressorInputStream(in, concatenated);
	}
}
