/*
 * A token pairing a type with its text; tokens with equal type and text are equal and hash alike,
 * so they compare against shared constants such as DOT and work as map keys.
 */
package WelmeTec;

import java.util.Objects;

public class ExpressionToken {
	// the separator of a name's parts (Catalog.Schema.Table.Column), as buildKeyColumns reads it
	public static final ExpressionToken DOT = new ExpressionToken(TokenType.Operator, ".");
	public final TokenType type;
	public final String value;

	public ExpressionToken(TokenType type, String value) {
		this.type = type;
		this.value = value;
	}

	public boolean isEnd() {
		return type == TokenType.End;
	}

	public boolean equals(Object o) {
		return o instanceof ExpressionToken && ((ExpressionToken)o).type == type && ((ExpressionToken)o).value.equals(value);
	}

	public int hashCode() {
		return Objects.hash(type, value);
	}

	public String toString() {
		return type + " " + value;
	}
}
