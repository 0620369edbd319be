package WelmeTec;

import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class DataElement
{
	/**
	 * A full chunk triggers flushBuffer in write; fillBuffer refills an exhausted one for read.
	 */
	protected byte[] chunk = new byte[131072];
	protected int chunkOffset;
	protected int chunkLength;
	protected Text text = new Text();
	private int tag;
	private boolean loaded = true;	// false while a parsed body waits for decodeBody
	private boolean dynamic;	// body streamed
	private boolean ended;
	private long dynamicLength;
	private InputStream in;	// body of a parsed packet
	private long remaining;	// octets left in the current body part
	private boolean partial;	// another body part follows
	private OutputStream out;	// target of a dynamic packet being written
	private byte[] part;	// body octets not yet sent
	private int partLength;

	public static class Text
	{
		private final StringBuilder sb = new StringBuilder();

		public Text append(Object value)
		{
			sb.append(value);
			return this;
		}

		public String getText()
		{
			return sb.toString();
		}
	}

	public abstract int getKind();

	protected abstract void writeBody(ByteArrayBuilder out) throws DataException;

	protected abstract void decodeBody() throws DataException;

	protected abstract void fillBuffer();

	protected abstract void flushBuffer();

	protected abstract void closeOutput();

	protected void setTag(int tag)
	{
		this.tag = tag;
	}

	// the fields set by the caller win over a parsed body not yet decoded
	protected void markModified()
	{
		loaded = true;
	}

	protected void ensureLoaded()
	{
		if (!loaded)
		{
			loaded = true;
			decodeBody();
		}
	}

	public boolean isDynamic()
	{
		return dynamic;
	}

	/**
	 * True only once a streamed body has ended; dynamicLength then holds every octet that went
	 * through readRaw or writeRaw.
	 */
	public boolean isDynamicSized()
	{
		return dynamic && ended;
	}

	public long getDynamicLength()
	{
		return dynamicLength;
	}

	protected void writeValue(ByteArrayBuilder out, long value, int nBytes)
	{
		out.append(ByteEncoder.toBytes(value, nBytes), nBytes);
	}

	/**
	 * Big-endian: octets 0x01 0x02 give 258.
	 */
	protected long readValue(int nBytes)
	{
		ByteArrayBuilder b = new ByteArrayBuilder();
		readData(b, nBytes);
		long value = 0;
		for (byte x : b.getBytes())
			value = (value << 8) | (x & 0xFF);
		return value;
	}

	// length -1: the rest of the body, which a dynamic packet streams instead
	protected void readData(ByteArrayBuilder out, int length)
	{
		if (length < 0 && dynamic)
			return;
		byte[] b = new byte[8192];
		try
		{
			int n;
			while (length != 0 && (n = readRaw(b, 0, length < 0 ? b.length : Math.min(length, b.length))) > 0)
			{
				out.append(b, n);
				if (length > 0)
					length -= n;
			}
			if (length > 0)
				throw new EOFException();
		}
		catch (IOException ex)
		{
			throw new DataException(ex, 132, "Read packet failed.");
		}
	}

	public void writeTo(OutputStream out) throws IOException
	{
		// Decodes a parsed body first, so writeBody sees its fields rather than defaults.
		ensureLoaded();
		ByteArrayBuilder body = new ByteArrayBuilder();
		writeBody(body);
		// New-format header with one definite length; the tag must fit the low 6 bits.
		out.write(0xC0 | tag);
		writeLength(out, body.length());
		out.write(body.getBytes());
	}

	// reads the header, new or old format; a partial-length body stays on the stream and is read through read()
	public void parse(InputStream in) throws IOException
	{
		int first = readOctet(in);
		if ((first & 0x40) == 0)	// old format (RFC 4880 4.2.1): tag in bits 5-2; 1, 2 or 4 length octets, or 3: the body runs to the end of the input
		{
			tag = (first >> 2) & 0x0F;
			partial = false;
			// Buffered so available() gives the exact body length.
			if ((first & 3) == 3)
				in = new ByteArrayInputStream(in.readAllBytes());
			remaining = (first & 3) == 3 ? in.available() : readNumber(in, 1 << (first & 3));
		}
		else
		{
			tag = first & 0x3F;
			remaining = readLength(in);
		}
		dynamic = partial;
		this.in = dynamic ? in : new ByteArrayInputStream(in.readNBytes((int) remaining));
		loaded = false;
	}

	public void open(OutputStream out) throws IOException
	{
		this.out = out;
		dynamic = true;
		part = new byte[8192];
		// No length octet here: every part written by writeRaw and close carries its own.
		out.write(0xC0 | tag);
		ByteArrayBuilder head = new ByteArrayBuilder();
		writeBody(head);
		// Header fields go out as the first body octets and count in dynamicLength.
		writeRaw(head.getBytes(), 0, head.length());
	}

	public void write(byte[] b, int off, int len)
	{
		for (int n; len > 0; off += n, len -= n)
		{
			// flushBuffer must bring chunkLength back below chunk.length, or take copies nothing
			// and this loop never ends.
			n = take(b, off, len, chunk, chunkLength);
			if ((chunkLength += n) == chunk.length)
				flushBuffer();
		}
	}

	public void close() throws IOException
	{
		// flushBuffer and closeOutput run before partLength is read, so anything they pass to
		// writeRaw lands in the final, definite-length part; that part may be empty.
		flushBuffer();
		closeOutput();
		writeLength(out, partLength);
		out.write(part, 0, partLength);
		ended = true;
	}

	public int read(byte[] b, int off, int len)
	{
		if (!loaded)	// a parsed body read as a stream stays on the stream, whatever its length header
			dynamic = true;
		if (chunkOffset >= chunkLength && !ended)
			fillBuffer();
		if (chunkOffset >= chunkLength)
		{
			ended = true;
			return -1;
		}
		int n = Math.min(len, chunkLength - chunkOffset);
		System.arraycopy(chunk, chunkOffset, b, off, n);
		chunkOffset += n;
		return n;
	}

	int readRaw(byte[] b, int off, int len) throws IOException
	{
		// A zero-length partial part is skipped; the chain ends at the first definite length.
		while (remaining == 0 && partial)
			remaining = readLength(in);
		if (remaining == 0)
		{
			ended = true;
			return -1;
		}
		int n = in.read(b, off, (int) Math.min(len, remaining));
		if (n < 0)
			throw new EOFException();
		remaining -= n;
		dynamicLength += n;
		return n;
	}

	void writeRaw(byte[] b, int off, int len) throws IOException
	{
		dynamicLength += len;
		for (int n; len > 0; off += n, len -= n)
		{
			n = take(b, off, len, part, partLength);
			if ((partLength += n) == part.length)
			{
				// Must stay equal to part.length (8192); readLength maps this octet back to 1 <<
				// 13.
				out.write(0xE0 | 13);	// partial body length 2^13
				out.write(part);
				partLength = 0;
			}
		}
	}

	private static int take(byte[] b, int off, int len, byte[] to, int pos)
	{
		int n = Math.min(len, to.length - pos);
		System.arraycopy(b, off, to, pos, n);
		return n;
	}

	private void writeLength(OutputStream out, int length) throws IOException
	{
		ByteArrayBuilder b = new ByteArrayBuilder();
		// Example: 1000 is written as 0xC3 0x28, since 1000 - 192 + 0xC000 = 0xC328; 8383 is the
		// largest two-octet length.
		if (length < 192)
			writeValue(b, length, 1);
		else if (length < 8384)
			writeValue(b, length - 192 + 0xC000, 2);
		else
		{
			writeValue(b, 255, 1);
			writeValue(b, length, 4);
		}
		out.write(b.getBytes());
	}

	private long readLength(InputStream in) throws IOException
	{
		int b = readOctet(in);
		// 255 announces a 4-octet length; 224 to 254 a partial part, e.g. 237 gives 1 << 13 =
		// 8192.
		partial = b >= 224 && b < 255;
		if (b < 192)
			return b;
		if (b < 224)
			return ((b - 192) << 8) + readOctet(in) + 192;
		if (partial)
			return 1L << (b & 0x1F);
		return readNumber(in, 4);
	}

	// n octets, most significant first
	private static long readNumber(InputStream in, int n) throws IOException
	{
		long value = 0;
		for (int i = 0; i < n; i++)
			value = (value << 8) | readOctet(in);
		return value;
	}

	private static int readOctet(InputStream in) throws IOException
	{
		int b = in.read();
		if (b < 0)
			throw new EOFException();
		return b;
	}

	@Override
	public String toString()
	{
		// Each call starts a fresh Text, so nothing appended earlier survives.
		text = new Text();
		text.append("Packet Tag: ").append(tag);
		return text.getText();
	}
}
