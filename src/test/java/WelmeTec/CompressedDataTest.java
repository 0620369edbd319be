/*
 * Tests the compressed-data packet: round trips with methods 0 to 3, writing and parsing new- and
 * old-format headers, streaming with partial body lengths, and its text form. sample depends only
 * on its arguments, so calling it again yields the expected bytes.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Random;
import org.junit.jupiter.api.Test;

class CompressedDataTest
{
	private static byte[] sample(int n, boolean random)
	{
		byte[] b = new byte[n];
		// Random bytes are seeded with n. Otherwise only the first 16 characters, compressed data
		// and a space, are ever indexed, so the input is that phrase repeated.
		if (random)
			new Random(n).nextBytes(b);
		else
			for (int i = 0; i < n; i++) b[i] = (byte) ("compressed data " + i / 16).charAt(i % 16);
		return b;
	}

	private static CompressedData packet(int method)
	{
		CompressedData p = new CompressedData();
		p.setMethod((byte) method);
		return p;
	}

	@Test
	void compressAndDecompressEachMethod()
	{
		byte[] data = sample(20000, false);
		for (int method = 0; method <= 3; method++)
		{
			CompressedData p = packet(method);
			p.setLevel(9);
			p.compressFrom(data, data.length);
			// Only method 0 stores the bytes unchanged.
			assertEquals(method == 0, Arrays.equals(data, p.getData()), "method " + method);
			ByteArrayBuilder out = new ByteArrayBuilder();
			p.decompressTo(out);
			assertArrayEquals(data, out.getBytes(), "method " + method);
		}
		CompressedData stored = packet(2);
		stored.setLevel(0);
		stored.compressFrom(data, data.length);
		assertTrue(stored.getLength() > data.length);	// level 0 stores the data
	}

	@Test
	void serializeAndParse() throws Exception
	{
		for (int n : new int[] { 10, 1000, 10000 })	// one-, two- and five-octet lengths
		{
			CompressedData p = packet(0);
			p.compressFrom(sample(n, true), n);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			p.writeTo(out);
			CompressedData q = new CompressedData();
			q.parse(new ByteArrayInputStream(out.toByteArray()));
			assertEquals(0, q.getMethod());
			assertArrayEquals(sample(n, true), q.getData());
		}
		// old-format headers, as GnuPG writes them: two length octets, or (type 3) a body that runs to the end of the input
		CompressedData z = packet(2);
		z.compressFrom(sample(1000, false), 1000);
		for (int type : new int[] { 1, 3 })
		{
			ByteArrayOutputStream old = new ByteArrayOutputStream();
			// Bit 7 set and bit 6 clear mark the old format, tag 8 fills bits 5 to 2, and the low
			// bits pick the length type: 0x80 | 32 | 1 is 0xA1.
			old.write(0x80 | 8 << 2 | type);
			// The two-octet length counts the method octet written next plus the compressed bytes.
			if (type == 1)
				old.write(new byte[] { (byte) ((z.getLength() + 1) >> 8), (byte) (z.getLength() + 1) });
			old.write(2);
			old.write(z.getData());
			CompressedData q = new CompressedData();
			q.parse(new ByteArrayInputStream(old.toByteArray()));
			assertTrue(q.toString().startsWith("Packet Tag: 8\r\n\tCompression Algorithm: ZLIB"), q.toString());
			ByteArrayBuilder back = new ByteArrayBuilder();
			q.decompressTo(back);
			assertArrayEquals(sample(1000, false), back.getBytes());
		}
		// A packet with nothing compressed cannot be written; the error carries code 131 and its
		// catalogue message.
		DataException ex = assertThrows(DataException.class, () -> packet(2).writeTo(new ByteArrayOutputStream()));
		assertEquals("131", ex.getCode());
		assertEquals(Messages.getMessage(131), ex.getMessage());
	}

	@Test
	void streamDynamicPacket() throws Exception
	{
		for (byte[] data : new byte[][] { sample(300000, true), sample(100, true) })
		for (int method : new int[] { 1, 0 })
		{
			CompressedData p = packet(method);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			p.open(out);
			for (int i = 0; i < data.length; i += 7000)
				p.write(data, i, Math.min(7000, data.length - i));
			p.close();
			// In the new format a first length octet from 224 to 254 means a partial body, so the
			// top three bits of the second byte show whether the packet was split.
			assertEquals(data.length > 8192, (out.toByteArray()[1] & 0xE0) == 0xE0);	// partial body lengths only past one part
			CompressedData q = new CompressedData();
			q.parse(new ByteArrayInputStream(out.toByteArray()));
			ByteArrayOutputStream back = new ByteArrayOutputStream();
			byte[] buf = new byte[5000];
			for (int n; (n = q.read(buf, 0, buf.length)) > 0;)
				back.write(buf, 0, n);
			assertEquals(method, q.getMethod());
			assertArrayEquals(data, back.toByteArray());
			assertEquals(-1, q.read(buf, 0, 1));
		}
	}

	@Test
	void describesPacket() throws Exception
	{
		CompressedData p = packet(1);
		p.appendData(new byte[] { 0x1F, (byte) 0xA0 }, 2);
		// The text form gives the tag, the method's name and the stored bytes in hex.
		assertEquals("Packet Tag: 8\r\n\tCompression Algorithm: ZIP\r\n\tCompressed Data: 1FA0", p.toString());
		CompressedData d = packet(0);
		d.open(new ByteArrayOutputStream());
		d.write(new byte[3], 0, 3);
		d.close();
		// A streamed packet prints no bytes, only its length: 4 here for 3 written octets.
		assertTrue(d.toString().endsWith("Uncompressed\r\n\tCompressed Data: [Dynamic Data], len = 4"), d.toString());
	}
}
