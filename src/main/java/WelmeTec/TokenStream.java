/*
 * Splits SQL text into tokens on demand with one token of lookahead: peek reads and caches the
 * next token, and next returns it and clears the cache, so each token is read from the text once.
 * Whitespace separates tokens, and past the end every call gives an End token with empty text.
 * Quoted strings and identifiers come back without their quotes, with a doubled closing character
 * standing for one.
 */
package WelmeTec;

import java.util.List;

public class TokenStream {
	private static final List<String> TWO_CHAR_OPERATORS = List.of("<=", ">=", "<>", "!=");
	private final String text;
	private int pos;
	private ExpressionToken peeked;

	public TokenStream(String text) {
		// Null text is treated as empty, so the first token is End.
		this.text = text == null ? "" : text;
	}

	public ExpressionToken peek() {
		if(peeked == null) peeked = read();
		return peeked;
	}

	public ExpressionToken next() {
		ExpressionToken t = peek();
		peeked = null;
		return t;
	}

	public void skip() {
		next();
	}

	private ExpressionToken read() {
		while(pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
		if(pos >= text.length()) return new ExpressionToken(TokenType.End, "");
		char c = text.charAt(pos);
		int start = pos;
		if(c == '\'') return new ExpressionToken(TokenType.String, quoted('\''));
		// Double quotes and backquotes both close on the same character; brackets close on ].
		if(c == '"' || c == '`') return new ExpressionToken(TokenType.Identifier, quoted(c));
		if(c == '[') return new ExpressionToken(TokenType.Identifier, quoted(']'));
		// A number is a run of digits and dots, so .5 starts a number and 1.2.3 becomes a single
		// token.
		if(Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
			while(pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
			return new ExpressionToken(TokenType.Number, text.substring(start, pos));
		}
		// @ may only start an identifier, so @p1 is one token; $ may appear only after the first
		// character.
		if(Character.isLetter(c) || c == '_' || c == '@') {
			pos++;
			while(pos < text.length() && (Character.isLetterOrDigit(text.charAt(pos)) || text.charAt(pos) == '_' || text.charAt(pos) == '$')) pos++;
			return new ExpressionToken(TokenType.Identifier, text.substring(start, pos));
		}
		// The four listed pairs are read as one operator, so <=5 gives <= then 5. Any other
		// character, such as ( or =, is an operator of its own.
		pos += pos + 1 < text.length() && TWO_CHAR_OPERATORS.contains(text.substring(pos, pos + 2)) ? 2 : 1;
		return new ExpressionToken(TokenType.Operator, text.substring(start, pos));
	}

	private String quoted(char close) {
		StringBuilder sb = new StringBuilder();
		pos = readQuoted(text, pos, close, sb);
		if(pos < 0) throw new DataException("SQLParser", "Unterminated " + close + " in: " + text);
		return sb.toString();
	}

	/**
	 * Scans from the character after the opening quote and returns the index just past the closing
	 * one, or -1 if it never closes. For example, 'it''s' yields it's.
	 */
	static int readQuoted(String text, int open, char close, StringBuilder sb) {
		for(int i = open + 1; i < text.length(); i++) {
			char c = text.charAt(i);
			if(c == close) {
				if(i + 1 >= text.length() || text.charAt(i + 1) != close) return i + 1;
				i++;
			}
			sb.append(c);
		}
		return -1;
	}
}
