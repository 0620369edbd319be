/*
 * Reads one to three dot-separated identifiers and assigns them from the right. a.b.c gives
 * catalog a, schema b and name c; b.c gives schema b and name c; c alone is just the name. A
 * fourth part is left in the stream.
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.List;

public class TableNameParser {
	public static TableName parse(TokenStream tokens) {
		List<String> parts = new ArrayList<String>();
		while(true) {
			ExpressionToken t = tokens.next();
			if(t.type != TokenType.Identifier) throw new DataException("SQLParser", "A table name was expected instead of [" + t.value + "].");
			parts.add(t.value);
			// Stops after three parts or when the next token is not a dot, so the dot is consumed
			// only when another part must follow.
			if(parts.size() == 3 || !tokens.peek().value.equals(".")) break;
			tokens.skip();
		}
		int n = parts.size();
		return new TableName(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1));
	}
}
