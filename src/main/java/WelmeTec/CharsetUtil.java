/*
 * Encodes text as ISO-8859-1, and any character outside that set becomes '?'.
 */
package WelmeTec;

import java.nio.charset.StandardCharsets;

class CharsetUtil {
	static byte[] toBytes(String text) {
		return text.getBytes(StandardCharsets.ISO_8859_1);
	}
}
