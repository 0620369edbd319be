/*
 * Turns bytes into text with ISO-8859-1, so each byte becomes exactly one char.
 */
package WelmeTec;

import java.nio.charset.StandardCharsets;

class ByteFormat {
	static String format(byte[] data) {
		return new String(data, StandardCharsets.ISO_8859_1);
	}
}
