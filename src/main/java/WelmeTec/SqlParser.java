/*
 * Parses one statement by recursive descent over a TokenStream: each helper consumes the tokens it
 * recognises and throws a DataException at the first token it cannot use. parseSelect builds the
 * Query.Statement's select, table, where and order parts and fills items with each selected
 * expression and alias. parseExec reads a procedure name and its parameters instead. Both consume
 * the stream, so each instance serves one call.
 */
package WelmeTec;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// The driver's SQL on TokenStream:
// EXEC Name [Param = value, ...] or SELECT * | item, ... FROM Table [WHERE comparison AND ...] [ORDER BY col [ASC|DESC], ...]
// item: col [AS alias] | CAST(col AS type[(n[,m])]) [AS alias]; comparison: col op value | col IN (value, ...) | col LIKE value
class SqlParser {
	/**
	 * One selected expression, either a ColumnRef or a CastFunction, with its alias, which is null
	 * when no AS follows.
	 */
	record Item(Expression expression, String alias) {}

	/**
	 * Filled by parseSelect in select-list order; it stays empty for SELECT *.
	 */
	final List<Item> items = new ArrayList<>();
	private final String sql;
	private final TokenStream tokens;

	SqlParser(String sql) {
		this.sql = sql;
		this.tokens = new TokenStream(sql);
	}

	Query parseSelect() {
		expect("SELECT");
		Query.Statement st = new Query.Statement();
		ObjectList<Identifier> columns = new ObjectList<>();
		// With *, the loop never runs, so items stays empty and columns is passed on empty.
		boolean star = accept("*");
		while (!star) {
			Expression e;
			if (accept("CAST")) {
				expect("(");
				ColumnRef c = column();
				expect("AS");
				// CAST's parameters are the column, the target type name as a string literal, and
				// then any numbers in parentheses. For example, CAST(amount AS decimal(10,2))
				// gives [amount, 'decimal', 10, 2].
				List<Expression> params = new ArrayList<>(List.of(c, literal(ident())));
				if (accept("(")) {
					do params.add(literal(number())); while (accept(","));
					expect(")");
				}
				expect(")");
				e = new CastFunction(new QualifiedName("CAST"), params);
				// The column inside CAST, not the CastFunction, is what goes into the selected
				// columns.
				columns.add(c);
			} else {
				columns.add((Identifier) (e = column()));
			}
			items.add(new Item(e, accept("AS") ? ident() : null));
			// A missing comma ends the list, and FROM must then follow.
			if (!accept(",")) break;
		}
		st.select = new Query.SelectClause(star, columns);
		expect("FROM");
		st.table = TableNameParser.parse(tokens);
		if (accept("WHERE")) {
			// Conditions are joined only by AND and grouped from the left, so a AND b AND c
			// becomes ((a AND b) AND c). An OR is left unread and makes end() throw.
			Expression where = comparison();
			while (accept("AND")) where = new LogicalExpression(where, LogicalOperator.And, comparison());
			st.where = new FilterCondition(where);
		}
		if (accept("ORDER")) {
			expect("BY");
			st.orderBy = new OrderCondition(null);
			do {
				ColumnRef c = column();
				// The flag is true only when DESC follows. ASC is consumed and gives false, as
				// does no keyword at all.
				st.orderBy.add(new ConditionItem(c, !accept("ASC") && accept("DESC")));
			} while (accept(","));
		}
		end();
		return new Query(sql, st);
	}

	// EXEC Name [Param = value, ...]: the procedure's name, its parameters put in params; null when the SQL is not an EXEC.
	String parseExec(Map<String, String> params) {
		// accept consumes nothing when it fails, so a non-EXEC statement leaves the stream
		// untouched.
		if (!accept("EXEC")) return null;
		String name = ident();
		// Parameters are read only when an identifier follows the name; EXEC Name alone, or
		// followed by ;, leaves params unchanged.
		if (tokens.peek().type == TokenType.Identifier) do {
			String param = ident();
			expect("=");
			// Strings and numbers alike are stored as text. A repeated parameter name overwrites
			// the earlier value.
			params.put(param, value().getValue().asString(null));
		} while (accept(","));
		end();
		return name;
	}

	private void end() {
		// A trailing semicolon is optional; any other token after the statement is a syntax error.
		accept(";");
		if (!tokens.peek().isEnd()) throw error();
	}

	private Expression comparison() {
		ColumnRef left = column();
		ExpressionToken t = tokens.next();
		// <> is mapped to != before the operator is looked up.
		Operator o = ConnectionUtils.parseOperator(t.value.equals("<>") ? "!=" : t.value);
		// A quoted string can never be an operator, and any Operator ordered after IN is rejected,
		// so only IN and the operators declared before it pass.
		if (t.type == TokenType.String || o.compareTo(Operator.IN) > 0) throw error(t);
		if (o != Operator.IN) return new Comparison(left, o, value());
		expect("(");
		List<Node> values = new ArrayList<>();
		// An IN list needs at least one value; IN () fails in value().
		do values.add(value()); while (accept(","));
		expect(")");
		return new Comparison(left, o, new ExpressionList(values.toArray(new Node[0])));
	}

	private ParameterRef value() {
		// A quoted string becomes a string literal; anything else must be a number, optionally
		// signed.
		return tokens.peek().type == TokenType.String ? literal(tokens.next().value) : literal(number());
	}

	private BigDecimal number() {
		// The minus arrives as its own operator token, so -3.5 is read as - and 3.5, then negated
		// to -3.5; a space after the minus is also accepted.
		boolean minus = accept("-");
		ExpressionToken t = tokens.next();
		if (t.type != TokenType.Number) throw error(t);
		// The tokenizer lets a number hold several dots, and a token such as 1.2.3 makes
		// BigDecimal throw NumberFormatException rather than a DataException.
		BigDecimal n = new BigDecimal(t.value);
		return minus ? n.negate() : n;
	}

	private static ParameterRef literal(Object value) {
		// The data type follows the Java class of the value: a String is STRING and anything else
		// is NUMBER.
		return new ParameterRef(new ParameterValue(value instanceof String ? DataType.STRING : DataType.NUMBER, value, ParameterDirection.Input));
	}

	private ColumnRef column() {
		return new ColumnRef(null, ident());
	}

	private String ident() {
		ExpressionToken t = tokens.next();
		if (t.type != TokenType.Identifier) throw error(t);
		return t.value;
	}

	// a keyword or an operator
	private boolean accept(String word) {
		// Matching ignores case, and quoted strings never match, so 'FROM' in quotes stays a
		// value. Bracketed or double-quoted identifiers are Identifier tokens and can still match,
		// so [FROM] is read as the keyword.
		if (tokens.peek().type == TokenType.String || !tokens.peek().value.equalsIgnoreCase(word)) return false;
		tokens.skip();
		return true;
	}

	private void expect(String word) {
		if (!accept(word)) throw error();
	}

	private DataException error() {
		return error(tokens.peek());
	}

	private DataException error(ExpressionToken t) {
		// The message names the offending token, or "end" at the end of input, together with the
		// whole SQL.
		return ErrorFactory.create("SQLParser", "Syntax error at [{0}] in: {1}", new Object[] { t.isEnd() ? "end" : t.value, sql });
	}
}
