/*
 * A growable byte array with one cursor, used either to parse a received packet or to build one.
 * Reads check bounds and throw DataException. Integers are big-endian, and variable-length
 * integers follow the QUIC length prefix.
 */
package WelmeTec;

import java.util.Arrays;

class PacketBuffer
{
	/**
	 * Writing mode starts with 64 bytes of capacity and length 0; reading mode wraps the caller's
	 * array.
	 */
	private byte[] data;
	/**
	 * pos is shared by reads and writes.
	 */
	private int pos;
	/**
	 * length is the end of valid data: the wrapped array's size, or the furthest byte written.
	 */
	private int length;

	public PacketBuffer()
	{
		data = new byte[64];
	}

	public PacketBuffer(byte[] data)
	{
		this.data = data;
		length = data.length;
	}

	public int position()
	{
		return pos;
	}

	public int remaining()
	{
		return length - pos;
	}

	public int getLength()
	{
		return length;
	}

	public byte[] readBytes(int n)
	{
		// Rejects a negative count as well as more than remains, so a read never passes length.
		if (n < 0 || n > remaining())
			throw new DataException("QUIC", "Truncated packet: " + n + " bytes needed, " + remaining() + " left.");
		pos += n;
		return Arrays.copyOfRange(data, pos - n, pos);
	}

	public byte[] readRemaining()
	{
		return readBytes(remaining());
	}

	public byte[] copyRange(int start, int n)
	{
		// Does not check length and does not move pos.
		return Arrays.copyOfRange(data, start, start + n);
	}

	public long readUInt(int n)
	{
		long v = 0;
		// Big-endian: bytes 0x01 0x02 give 258.
		for (byte b : readBytes(n))
			v = v << 8 | (b & 0xFF);
		return v;
	}

	public int readByte()
	{
		return (int) readUInt(1);
	}

	// RFC 9000 section 16: the two high bits of the first byte give the length (1, 2, 4 or 8 bytes)
	public long readVarInt()
	{
		int first = readByte();
		// Example: 0x7B 0xBD gives n = 2, v = 0x3B, then (0x3B << 8) | 0xBD = 15293.
		int n = 1 << (first >> 6);
		long v = first & 0x3F;
		return n == 1 ? v : v << (8 * (n - 1)) | readUInt(n - 1);
	}

	public void writeBytes(byte[] b)
	{
		if (pos + b.length > data.length)
			data = Arrays.copyOf(data, Math.max(2 * data.length, pos + b.length));
		System.arraycopy(b, 0, data, pos, b.length);
		pos += b.length;
		length = Math.max(length, pos);
	}

	public void writeUInt(long v, int n)
	{
		writeBytes(ByteEncoder.toBytes(v, n));
	}

	public void writeByte(int b)
	{
		writeUInt(b, 1);
	}

	public void writeVarInt(long v)
	{
		// Example: 15293 is below 0x4000, so n = 2; the prefix 1 << 14 is ORed in, giving bytes
		// 0x7B 0xBD. Values below 2^62 fit the eight-byte form.
		int n = v < 0x40 ? 1 : v < 0x4000 ? 2 : v < 0x40000000 ? 4 : 8;
		writeUInt(v | (long) Integer.numberOfTrailingZeros(n) << (8 * n - 2), n);
	}
}
