/*
 * Static text helpers: placeholder formatting, fixed texts for error codes and compression method
 * numbers, and hex output of a byte prefix.
 */
package WelmeTec;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Messages {
	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d{1,9})\\}");

	public static String format(String message, Object... args) {
		// A null message or a null argument array returns the message unchanged.
		if (message == null || args == null) return message;
		// one pass: an inserted value is not searched for placeholders again
		Matcher m = PLACEHOLDER.matcher(message);
		StringBuilder result = new StringBuilder();
		while (m.find()) {
			int i = Integer.parseInt(m.group(1));
			// Indexes without an argument stay as written, so format("{0} of {2}", "a", "b") gives
			// "a of {2}". quoteReplacement keeps "$" and "\" in values literal, and a null
			// argument prints "null".
			m.appendReplacement(result, Matcher.quoteReplacement(i < args.length ? String.valueOf(args[i]) : m.group()));
		}
		return m.appendTail(result).toString();
	}

	public static String getMessage(int code) {
		switch (code) {
			case 131: return "The compressed data packet has no data to write.";
			// Any code other than 131 gets a generic text, for example "Error 7.".
			default: return "Error " + code + ".";
		}
	}

	public static String getCompressionName(int method) {
		switch (method) {
			case 0: return "Uncompressed";
			case 1: return "ZIP";
			case 2: return "ZLIB";
			case 3: return "BZip2";
			default: return "Unknown (" + method + ")";
		}
	}

	public static void appendHex(byte[] data, int length, DataElement.Text text) {
		// Only the first length bytes are shown; a length beyond the array pads with zero bytes.
		text.append(StringUtil.toHex(java.util.Arrays.copyOf(data, length)));
	}
}
