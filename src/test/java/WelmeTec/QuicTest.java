/*
 * Checks that QUIC frame bytes are parsed into the expected payload objects, that writing them
 * back gives the same bytes, and that a retry packet round-trips and prints as expected.
 * Payload.parseAll turns one byte array of back-to-back frames into a list of payloads. The
 * round-trip test writes each frame's type varint itself and then calls writeBody, so the body
 * writer and encode() must leave the type out.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HexFormat;
import java.util.List;
import org.junit.jupiter.api.Test;

class QuicTest {
	// PADDING, PING, ACK_ECN, RESET_STREAM (1/4/8-byte varints), CRYPTO, STREAM OFF|LEN|FIN, NEW_CONNECTION_ID,
	// PATH_CHALLENGE, CONNECTION_CLOSE 28 and 29, MAX_STREAMS, HANDSHAKE_DONE, ACK, STREAM without OFF/LEN running to the end
	static final String FRAMES = "00" + "01" + "03 4064 05 01 02 01 03 010203" + "04 04 80004000 c000000100000000"
		+ "060003aabbcc" + "0f040a02dddd" + "1801000401020304 00112233445566778899aabbccddeeff"
		+ "1a0102030405060708" + "1c0a06026f6b" + "1d0000" + "134080" + "1e" + "0205000001" + "0800eeff";

	static byte[] hex(String s) {
		return HexFormat.of().parseHex(s.replace(" ", ""));
	}

	@Test
	void parseAllReadsEachFrameAsLaidOut() {
		List<?> p = Payload.parseAll(hex(FRAMES));
		Class<?>[] classes = { Type0Payload.class, Type1Payload.class, Type2And3Payload.class, Type4Payload.class,
			Type6Payload.class, Type8To15Payload.class, Type24Payload.class, Type26Payload.class,
			Type28And29Payload.class, Type28And29Payload.class, Type18And19Payload.class, Type30Payload.class,
			Type2And3Payload.class, Type8To15Payload.class };
		// ACK is type 3 when it carries ECN counts and 2 without them, and STREAM is 15 with all
		// of OFF, LEN and FIN set and 8 with none of them.
		int[] types = { 0, 1, 3, 4, 6, 15, 24, 26, 28, 29, 19, 30, 2, 8 };
		assertEquals(classes.length, p.size());
		for (int i = 0; i < classes.length; i++) {
			assertEquals(classes[i], p.get(i).getClass());
			assertEquals(types[i], ((Payload) p.get(i)).getType());
		}
		Type2And3Payload ack = (Type2And3Payload) p.get(2);
		assertEquals(100, ack.largest);
		assertEquals(2, ack.firstRange);
		assertArrayEquals(new long[] { 1, 3 }, ack.ranges);
		assertArrayEquals(new long[] { 1, 2, 3 }, ack.ecn);
		// The top two bits of a varint's first byte pick its length, so 04, 80004000 and
		// c000000100000000 give 4, 16384 and 2^32.
		assertArrayEquals(new long[] { 4, 16384, 1L << 32 }, ((VarIntPayload) p.get(3)).values);
		assertArrayEquals(hex("aabbcc"), ((VarIntPayload) p.get(4)).data);
		Type8To15Payload stream = (Type8To15Payload) p.get(5);
		assertEquals(10, stream.offset);
		assertArrayEquals(hex("dddd"), stream.data);
		Type24Payload ncid = (Type24Payload) p.get(6);
		assertArrayEquals(hex("01020304"), ncid.connectionId);
		assertArrayEquals(hex("00112233445566778899aabbccddeeff"), ncid.resetToken);
		assertArrayEquals(hex("0102030405060708"), ((Type26Payload) p.get(7)).data);
		VarIntPayload close = (VarIntPayload) p.get(8);
		assertArrayEquals(new long[] { 10, 6 }, close.values);
		assertArrayEquals("ok".getBytes(), close.data);
		assertArrayEquals(new long[] { 0 }, ((VarIntPayload) p.get(9)).values);
		assertArrayEquals(new long[] { 128 }, ((VarIntPayload) p.get(10)).values);
		assertEquals(5, ((Type2And3Payload) p.get(12)).largest);	// no ECN counts in type 2
		assertArrayEquals(hex("eeff"), ((Type8To15Payload) p.get(13)).data);
	}

	@Test
	void truncatedFramesFail() {
		// The CRYPTO frame declares 5 data bytes but only 2 follow, so parsing must throw rather
		// than read past the end.
		assertThrows(DataException.class, () -> Payload.parseAll(hex("060005aabb")));
	}

	@Test
	void writingParsedFramesGivesBackTheirBytes() {
		PacketBuffer out = new PacketBuffer();
		for (Object o : Payload.parseAll(hex(FRAMES))) {
			Payload p = (Payload) o;
			int start = out.position();
			out.writeVarInt(p.getType());
			p.writeBody(out);
			// Subtracting 1 for the type holds because every type in FRAMES is below 64 and fits a
			// one-byte varint.
			assertEquals(out.position() - start - 1, p.encode());
		}
		// Concatenating all re-encoded frames must give exactly the input, so each varint must
		// come back at its original width.
		assertArrayEquals(hex(FRAMES), out.copyRange(0, out.getLength()));
	}

	@Test
	void retryPacketReadWriteAndToString() {
		// The DCID and SCID length bytes 08 and 04 say how many ID bytes follow; the token then
		// runs up to the final 16-byte tag.
		String header = "f5 00000001 08 1122334455667788 04 a1a2a3a4";
		String tag = "000102030405060708090a0b0c0d0e0f";
		byte[] bytes = hex(header + "746f6b656e" + tag);
		RetryPacket r = new RetryPacket();
		r.read(new PacketBuffer(bytes), new PacketContext());
		assertArrayEquals("token".getBytes(), r.getToken());
		assertArrayEquals(hex(tag), r.getTrailer());
		// The payload is everything before the tag, with the header and token included.
		assertArrayEquals(hex(header + "746f6b656e"), r.getPayload());
		assertEquals(bytes.length, r.length);
		PacketBuffer out = new PacketBuffer();
		r.write(out, null);
		assertArrayEquals(bytes, out.copyRange(0, out.getLength()));
		// Hex is printed in upper case, and the packet name is padded inside the brackets.
		assertEquals("[RETRY      ] Type(F5), Version(00000001), DCID(1122334455667788), SCID(A1A2A3A4), Token(746F6B656E)",
			r.toString());
	}
}
