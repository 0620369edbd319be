package WelmeTec;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class BlockDecompressor extends FilterInputStream
{
	// skip: octets before the BZip2 stream; concatenated: go on past the first stream's end
	public BlockDecompressor(InputStream in, BlockCodec codec, int bufferSize, int skip, boolean concatenated) throws IOException
	{
		super(codec.decoder(in, bufferSize, skip, concatenated));
	}
}
