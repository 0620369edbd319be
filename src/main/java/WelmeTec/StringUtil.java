/*
 * String helpers for null-tolerant comparison, lenient boolean and integer parsing with a
 * fallback, splitting that keeps empty parts, and URL and query-string escaping. Many names are
 * plain aliases of one implementation, so a change in behaviour belongs in the target method.
 */
package WelmeTec;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StringUtil {
	private static final String HEX = "0123456789ABCDEF";
	/**
	 * Characters escapeQuery copies unescaped besides ASCII letters and digits; they include the
	 * delimiters & = ? /, so a value holding them has to be URL-encoded before it is passed in.
	 */
	private static final String QUERY_CHARS = "-._~!$&'()*+,;=:@/?";

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isEmpty(String s) {
		return isNullOrEmpty(s);
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean sameText(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	public static boolean matchesText(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	/**
	 * Compares the tails from aStart and bStart without case, and the remaining lengths must
	 * match: ("xABC",1,"abc",0) is true, but ("xABCD",1,"abc",0) is false.
	 */
	public static boolean regionMatches(String a, int aStart, String b, int bStart) {
		return a != null && b != null && a.length() - aStart == b.length() - bStart
			&& a.regionMatches(true, aStart, b, bStart, a.length() - aStart);
	}

	public static boolean toBoolean(String s, boolean defaultValue) {
		if (isNullOrEmpty(s)) return defaultValue;
		// Trimmed and lower-cased before matching, so " YES " reads as true; a word in neither
		// list, such as "2", gives the default.
		String v = s.trim().toLowerCase();
		if (v.equals("true") || v.equals("yes") || v.equals("y") || v.equals("1") || v.equals("on")) return true;
		if (v.equals("false") || v.equals("no") || v.equals("n") || v.equals("0") || v.equals("off")) return false;
		return defaultValue;
	}

	public static boolean parseBoolean(String s, boolean defaultValue) {
		return toBoolean(s, defaultValue);
	}

	public static boolean isTrueValue(String s, boolean defaultValue) {
		return toBoolean(s, defaultValue);
	}

	public static String booleanToString(boolean b) {
		return String.valueOf(b);
	}

	public static int toInt(String s, int defaultValue) {
		try {
			// A null string throws NullPointerException here, which the RuntimeException catch
			// turns into the default, as it does for text that is not a number or is out of int
			// range.
			return Integer.parseInt(s.trim());
		} catch (RuntimeException ex) {
			return defaultValue;
		}
	}

	public static int parseIntOrDefault(String s, int defaultValue) {
		return toInt(s, defaultValue);
	}

	public static int parseIntSafe(String s) {
		return toInt(s, 0);
	}

	public static String[] split(String s, char separator) {
		return split(s, String.valueOf(separator));
	}

	public static String[] split(String s, String separator) {
		if (isNullOrEmpty(s)) return new String[0];
		List<String> parts = new ArrayList<String>();
		int start = 0, i;
		// Empty parts are kept: "a,,b" gives a, an empty string and b, and a trailing separator
		// adds a final empty part; only a null or empty input gives no parts.
		while ((i = s.indexOf(separator, start)) >= 0) {
			parts.add(s.substring(start, i));
			start = i + separator.length();
		}
		parts.add(s.substring(start));
		return parts.toArray(new String[0]);
	}

	public static String[] splitTrimmed(String s, boolean removeEmpty, char separator) {
		return splitTrimmed(s, removeEmpty, String.valueOf(separator));
	}

	public static String[] splitTrimmed(String s, boolean removeEmpty, String separator) {
		List<String> parts = new ArrayList<String>();
		for (String part : split(s, separator)) {
			part = part.trim();
			if (!removeEmpty || part.length() > 0) parts.add(part);
		}
		return parts.toArray(new String[0]);
	}

	public static String[] splitNumbers(String s, String separator) {
		List<String> parts = new ArrayList<String>();
		for (String part : splitTrimmed(s, true, separator)) {
			// Keeps whole, optionally negative integers only, so "1, x, -2, 3.5" gives 1 and -2.
			if (part.matches("-?\\d+")) parts.add(part);
		}
		return parts.toArray(new String[0]);
	}

	public static String format(String pattern, String[] args) {
		return Messages.format(pattern, (Object[]) args);
	}

	public static String replace(String s, String from, String to) {
		return s == null ? null : s.replace(from, to);
	}

	public static String replaceParameter(String url, String name, String value) {
		// Replaces every {name} placeholder; a null value removes it, so "/users/{id}" with null
		// becomes "/users/".
		return replace(url, "{" + name + "}", value == null ? "" : value);
	}

	public static String urlEncode(String s) {
		return s == null ? "" : URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	public static String urlEncodeStrict(String s) {
		// Turns URLEncoder's form encoding into percent-encoding: a space becomes %20 rather than
		// +, * is escaped, and ~ stays literal.
		return urlEncode(s).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
	}

	public static String escapeQuery(String query) {
		if (query == null) return null;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < query.length(); i++) {
			char c = query.charAt(i);
			// A % followed by two hex digits counts as an existing escape and is kept, so escaping
			// is not applied twice; a lone % becomes %25.
			boolean escaped = c == '%' && i + 2 < query.length() && isHex(query.charAt(i + 1)) && isHex(query.charAt(i + 2));
			if ((c < 128 && Character.isLetterOrDigit(c)) || QUERY_CHARS.indexOf(c) >= 0 || escaped) {
				sb.append(c);
			} else {
				// Encodes the whole code point, so a surrogate pair is taken as one character and
				// written as its UTF-8 bytes, e.g. é as %C3%A9.
				int end = query.offsetByCodePoints(i, 1);
				for (byte b : query.substring(i, end).getBytes(StandardCharsets.UTF_8)) {
					sb.append('%').append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
				}
				// Steps past the second char of a surrogate pair; the loop's i++ then moves on to
				// the next code point.
				i = end - 1;
			}
		}
		return sb.toString();
	}

	private static boolean isHex(char c) {
		return Character.digit(c, 16) >= 0;
	}

	public static String toHex(byte[] data) {
		if (data == null) return "";
		StringBuilder sb = new StringBuilder();
		for (byte b : data) sb.append(HEX.charAt((b >> 4) & 0xF)).append(HEX.charAt(b & 0xF));
		return sb.toString();
	}

	public static boolean bytesEqual(byte[] a, byte[] b) {
		return Arrays.equals(a, b);
	}

	public static String join(String separator, String[] items) {
		return items == null ? "" : String.join(separator, items);
	}

	public static String defaultIfEmpty(String s, String defaultValue) {
		return isNullOrEmpty(s) ? defaultValue : s;
	}

	public static String exceptionMessage(Throwable ex) {
		return ex.getMessage() != null ? ex.getMessage() : ex.getClass().getName();
	}

	public static boolean fileExists(String path) {
		return path != null && new File(path).exists();
	}

	public static String normalize(String s) {
		return s == null ? "" : s.trim().toLowerCase();
	}

	public static String toKey(String s) {
		return normalize(s);
	}

	public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
		return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
		return s != null && suffix != null && s.length() >= suffix.length()
			&& s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
	}

	public static boolean contains(String s, String part, boolean ignoreCase) {
		if (s == null || part == null) return false;
		return ignoreCase ? s.toLowerCase().contains(part.toLowerCase()) : s.contains(part);
	}

	public static String sanitize(String s) {
		return s == null ? "" : s.replaceAll("[^A-Za-z0-9_]", "_");
	}

	public static String abbreviate(String s) {
		// Strings over 100 characters are cut to 97 plus "...", so the result is never longer than
		// 100 characters.
		return s == null || s.length() <= 100 ? s : s.substring(0, 97) + "...";
	}

	public static int indexOfValue(String[] values, String value) {
		for (int i = 0; values != null && i < values.length; i++) {
			if (equalsIgnoreCase(values[i], value)) return i;
		}
		return -1;
	}
}
