package WelmeTec;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BlockCompressor extends FilterOutputStream
{
	public BlockCompressor(OutputStream out, int level, BlockCodec codec) throws IOException
	{
		super((codec != null ? codec : new BlockCodec()).encoder(out, level));
	}

	@Override
	public void write(byte[] b, int off, int len) throws IOException
	{
		out.write(b, off, len);
	}
}
