/*
 * Splits text such as "a = 1; b='x'; c" into name/value tokens. nextToken returns one token per
 * call and null at the end; null text acts as empty.
 */
package WelmeTec;

public class ParameterTokenizer {
	private final String text;
	private int pos;
	private char separator = ';';
	private boolean trimValues;

	public ParameterTokenizer(String text) {
		this.text = text == null ? "" : text;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	public void setTrimValues(boolean trimValues) {
		this.trimValues = trimValues;
	}

	public Token nextToken() {
		while(pos < text.length() && (Character.isWhitespace(text.charAt(pos)) || text.charAt(pos) == separator)) pos++;
		if(pos >= text.length()) return null;
		int start = pos;
		while(pos < text.length() && text.charAt(pos) != '=' && text.charAt(pos) != separator) pos++;
		// The name stops at "=" or the separator and is trimmed; "=x" gives an empty name.
		String rawName = text.substring(start, pos).trim();
		String value = null;
		// The pos++ also consumes the separator when there is no "=", so "c;d" gives "c" with a
		// null value.
		if(pos < text.length() && text.charAt(pos++) == '=') {
			// start is set before the whitespace skip, so an unquoted value keeps its leading
			// spaces unless trimValues is set.
			start = pos;
			while(pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
			char q = pos < text.length() ? text.charAt(pos) : 0;
			if(q == '\'' || q == '"') {
				StringBuilder sb = new StringBuilder();
				pos = TokenStream.readQuoted(text, pos, q, sb);
				// A negative result from readQuoted is treated as reaching the end of the text.
				if(pos < 0) pos = text.length();
				while(pos < text.length() && text.charAt(pos) != separator) pos++;
				value = sb.toString();
			} else {
				while(pos < text.length() && text.charAt(pos) != separator) pos++;
				// In "a = 1 ;" the value is " 1 ", or "1" with trimValues.
				value = text.substring(start, pos);
				if(trimValues) value = value.trim();
			}
			// Steps over the separator, or past the end.
			pos++;
		}
		return new Token(rawName, value);
	}
}
