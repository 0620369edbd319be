/*
 * Runs SQL text through this driver's parser and answers it either by calling a procedure or by
 * reading a JSON web resource page by page. executeQuery closes any previous result, then run
 * sends text that parseExec reads as a procedure call to Engine.runProcedure and everything else
 * to select. select pushes the WHERE and ORDER BY parts it can to FilterQueryBuilder and follows
 * each page's links.next. It then applies the refused conditions and the sorting locally through
 * matches and compare, and converts values to the declared column types. Most other Statement
 * methods accept only their default settings or throw SQLFeatureNotSupportedException.
 */
package WelmeTec;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.sql.*;
import java.util.*;
import java.util.regex.Pattern;

public class JdbcStatement implements Statement {
	protected final JdbcConnection connection;
	private final int type, concurrency, holdability;
	private JdbcResultSet result;
	private boolean closed;

	/**
	 * The second argument is not kept; the other three are only reported back by the getResultSet*
	 * methods.
	 */
	public JdbcStatement(JdbcConnection connection, int unused, int type, int concurrency, int holdability) {
		this.connection = connection;
		this.type = type;
		this.concurrency = concurrency;
		this.holdability = holdability;
	}

	// Parses and runs one SQL statement; every error is a SQLException with its message.
	protected JdbcResultSet run(String sql) throws SQLException {
		try {
			Map<String, String> params = new LinkedHashMap<>();
			// parseExec fills params with the call's named values and returns the procedure name,
			// or null when the text is not a procedure call, in which case select parses the same
			// text again as a query.
			String procedure = new SqlParser(sql).parseExec(params);
			return procedure == null ? new JdbcResultSet(select(sql), connection) : connection.procedureResult(Engine.runProcedure(connection.http, procedure, params));
		} catch (SQLException e) {
			// Rethrown untouched so a SQLException from below is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			throw new SQLException(StringUtil.exceptionMessage(e), e);
		}
	}

	// The filters and ORDER BY items FilterQueryBuilder refuses are applied here to the rows read.
	private ResultData select(String sql) throws Exception {
		HttpConnection http = connection.http;
		long start = System.currentTimeMillis();
		ConnectionUtils.logExecutingQuery(http, sql, 0);
		SqlParser parser = new SqlParser(sql);
		Query query = parser.parseSelect();
		Query.Statement st = query.getStatement();
		// Every column named in the query goes through table.getColumn, and the ColumnInfo's
		// getName, not the query's text, is the key of each row map.
		TableSchema table = new TableSchema(http, st.table.getName());
		List<ColumnInfo> all = table.getColumns();
		List<SqlParser.Item> items = parser.items;
		// SELECT * appends one plain column item per schema column to the parser's item list, in
		// schema order.
		if (st.select.isStar()) for (ColumnInfo c : all) items.add(new SqlParser.Item(new ColumnRef(null, c.getName()), null));
		ResultData result = new ResultData();
		String[] keys = new String[items.size()];
		for (int i = 0; i < keys.length; i++) {
			// Each select item must be a column or a CAST of a column; any other expression fails
			// the Identifier cast, which run turns into a SQLException.
			Expression e = items.get(i).expression();
			CastFunction cast = e instanceof CastFunction ? (CastFunction) e : null;
			ColumnInfo column = table.getColumn(((Identifier) (cast == null ? e : cast.getParam(0))).getName());
			SqlTypeInfo type = cast == null ? http.getTypeMapper().resolveType(column.getDataType(), null, null, null) : cast.evaluate(() -> http);
			// The label is the alias if given, else the column name, else for a CAST the name
			// built from the cast expression.
			String name = items.get(i).alias() != null ? items.get(i).alias() : cast == null ? column.getName() : ConnectionUtils.buildExpressionName(cast);
			result.addColumn(name, type.type, type.type == SqlTypeResolver.GUID ? "GUID" : JDBCType.valueOf(type.type).getName(), type.precision, type.scale);
			// keys[i] holds the row-map key for output position i, so one column can fill several
			// positions.
			keys[i] = column.getName();
		}
		FilterQueryBuilder builder = new FilterQueryBuilder(http, table);
		// addFilters returns the conditions it could not put in the query string; matches later
		// checks each of them against every row read.
		List<Expression> refused = builder.addFilters(st.where == null ? null : st.where.getCondition());
		// When the server cannot sort, every ORDER BY item is compared locally: for ORDER BY a
		// DESC, b the comparator compares a reversed and breaks ties by b, chained onto a first
		// comparator that always returns 0.
		boolean sorted = builder.addSortOrders(st.orderBy);
		Comparator<Map<String, Object>> order = (a, b) -> 0;
		for (int i = 0; !sorted && i < st.orderBy.size(); i++) {
			ConditionItem item = st.orderBy.get(i);
			String key = table.getColumn(((Identifier) item.getExpression()).getName()).getName();
			Comparator<Map<String, Object>> c = (a, b) -> compare(a.get(key), b.get(key));
			order = order.thenComparing(item.isDescending() ? c.reversed() : c);
		}
		// A non-empty PageSize connection setting is sent as the page[size] parameter.
		if (!StringUtil.isEmpty(http.get("PageSize"))) builder.putParameter("page[size]", http.get("PageSize"));
		List<Map<String, Object>> rows = new ArrayList<>();
		// The '?' is added only when the builder produced parameters.
		String qs = builder.build(), next = WebRequests.parseUrl(http, "/" + table.getResource() + (qs.isEmpty() ? "" : "?" + qs)).url();
		HttpRequest request = ConnectionUtils.buildHttpRequest(http);
		// Each page is one request; the loop ends when links.next is missing or null, since
		// optString then gives the null default.
		while (next != null) {
			long pageStart = System.currentTimeMillis();
			request.setUrl(next);
			JSONObject page = new JSONObject(request.send());
			JSONArray data = page.getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				// A record without an attributes object gets an empty one, so every column falls
				// back to a top-level field of the record.
				JSONObject record = data.getJSONObject(i), attributes = record.optJSONObject("attributes", new JSONObject());
				Map<String, Object> row = new HashMap<>();
				for (ColumnInfo c : all) {
					Object v = attributes.has(c.getInternalName()) ? attributes.get(c.getInternalName()) : record.opt(c.getInternalName());
					// JSON null becomes Java null so compare and matches treat it as SQL NULL.
					row.put(c.getName(), JSONObject.NULL.equals(v) ? null : v);
				}
				// Rows failing a refused condition are dropped before sorting.
				if (matches(refused, row, table)) rows.add(row);
			}
			JSONObject links = page.optJSONObject("links", new JSONObject());
			next = links.optString("next", null);
			ConnectionUtils.logPageSuccess(http, next, data.length(), pageStart);
		}
		// Sorting waits for the last page because the order may depend on rows from any page; when
		// the server sorted, the comparator returns 0 for every pair and List.sort, being stable,
		// keeps the server's order.
		rows.sort(order);
		for (Map<String, Object> row : rows) {
			Object[] values = new Object[keys.length];
			// Result columns are 1-based, so output position i uses column i + 1.
			for (int i = 0; i < keys.length; i++) values[i] = JdbcResultSet.convert(row.get(keys[i]), result.column(i + 1));
			result.addRow(values);
		}
		ConnectionUtils.logExecutedQuery(http, query, 0, rows.size(), start);
		return result;
	}

	/**
	 * All conditions must hold and each must be a Comparison. A null operand rejects the row, so
	 * NULL never matches, not even with NOT_EQUAL. IN compares the left value with every list item
	 * and passes if any is equal.
	 */
	private static boolean matches(List<Expression> conditions, Map<String, Object> row, TableSchema table) throws Exception {
		for (Expression e : conditions) {
			Comparison c = (Comparison) e;
			Object left = operand(c.getLeft(), row, table);
			if (left == null) return false;
			if (c.getOperator() == Operator.IN) {
				boolean in = false;
				for (Node n : ((ExpressionList) c.getRight()).getItems()) in |= compare(left, n.getValue().getValue()) == 0;
				if (!in) return false;
				continue;
			}
			Object right = operand(c.getRight(), row, table);
			if (right == null) return false;
			int r = compare(left, right);
			boolean match = switch (c.getOperator()) {
				case EQUAL -> r == 0;
				case NOT_EQUAL -> r != 0;
				case SMALLER -> r < 0;
				case SMALLER_EQUAL -> r <= 0;
				case BIGGER -> r > 0;
				case BIGGER_EQUAL -> r >= 0;
				case LIKE -> like(left.toString(), right.toString());
				default -> throw new SQLFeatureNotSupportedException("Unsupported operator: " + c.getOperator().symbol);
			};
			if (!match) return false;
		}
		return true;
	}

	private static Object operand(Expression e, Map<String, Object> row, TableSchema table) throws Exception {
		// A column name resolves to the row's value; any other expression is taken as a literal.
		return e instanceof Identifier ? row.get(table.getColumn(((Identifier) e).getName()).getName()) : e.getValue().getValue();
	}

	// Numbers by value, dates and date-times by instant, other values by their text; null first
	private static int compare(Object a, Object b) {
		// A null is smaller than any value and two nulls are equal. For example "10" and "9" both
		// parse as BigDecimal, so 10 sorts after 9, while "10" and "x" fall through to text order,
		// where "10" comes first.
		if (a == null || b == null) return a == b ? 0 : a == null ? -1 : 1;
		try {
			return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
		} catch (NumberFormatException e) {
			try {
				// Reached only when a value is not a number; toTimestamp's SQLException means they
				// are not both dates.
				return JdbcResultSet.toTimestamp(a).compareTo(JdbcResultSet.toTimestamp(b));
			} catch (SQLException notDates) {
				return a.toString().compareTo(b.toString());
			}
		}
	}

	private static boolean like(String value, String pattern) {
		StringBuilder re = new StringBuilder();
		// % becomes .*, _ becomes ., and every other character is quoted, so 'a.%' matches "a.bc"
		// but not "axbc"; DOTALL lets % and _ match line breaks, and matches() needs the whole
		// value to fit.
		for (char ch : pattern.toCharArray()) re.append(ch == '%' ? ".*" : ch == '_' ? "." : Pattern.quote(String.valueOf(ch)));
		return Pattern.compile(re.toString(), Pattern.DOTALL).matcher(value).matches();
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		// After close, executeQuery always fails.
		if (closed) throw new SQLException("The statement is closed.");
		// Closes the previous result before the new query runs.
		getMoreResults();
		return result = run(sql);
	}

	/**
	 * Every executed statement yields a result set, so true is the only answer.
	 */
	public boolean execute(String sql) throws SQLException { executeQuery(sql); return true; }
	public ResultSet getResultSet() { return result; }
	public int getUpdateCount() { return -1; }
	/**
	 * Closes and forgets the current result; there is never a further one, so the answer is false.
	 */
	public boolean getMoreResults() { if (result != null) result.close(); result = null; return false; }
	/**
	 * With KEEP_CURRENT_RESULT the reference is dropped first, so the current result stays open
	 * but getResultSet no longer returns it.
	 */
	public boolean getMoreResults(int current) { if (current == KEEP_CURRENT_RESULT) result = null; return getMoreResults(); }
	public void close() { getMoreResults(); closed = true; }
	public boolean isClosed() { return closed; }
	public Connection getConnection() { return connection; }
	public int getResultSetType() { return type; }
	public int getResultSetConcurrency() { return concurrency; }
	public int getResultSetHoldability() { return holdability; }
	public int getFetchDirection() { return ResultSet.FETCH_FORWARD; }
	/**
	 * Setters like this accept only the value their getter reports and reject any other.
	 */
	public void setFetchDirection(int direction) throws SQLException { if (direction != ResultSet.FETCH_FORWARD) throw new SQLFeatureNotSupportedException(); }
	public int getFetchSize() { return 0; }
	public void setFetchSize(int c) {}
	public int getMaxRows() { return 0; }
	public void setMaxRows(int max) throws SQLException { if (max != 0) throw new SQLFeatureNotSupportedException(); }
	public int getMaxFieldSize() { return 0; }
	public void setMaxFieldSize(int max) throws SQLException { if (max != 0) throw new SQLFeatureNotSupportedException(); }
	public int getQueryTimeout() { return 0; }
	public void setQueryTimeout(int seconds) throws SQLException { if (seconds != 0) throw new SQLFeatureNotSupportedException(); }
	public void setEscapeProcessing(boolean c) {}
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() {}
	public boolean isPoolable() { return false; }
	public void setPoolable(boolean c) {}
	public boolean isCloseOnCompletion() { return false; }
	public <T> T unwrap(Class<T> iface) throws SQLException { return JdbcResultSet.unwrap(this, iface); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
	/**
	 * Batches, updates and generated keys are not supported; the statement only reads.
	 */
	public void addBatch(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void cancel() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void clearBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void closeOnCompletion() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean execute(String c, String[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean execute(String c, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean execute(String c, int[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int[] executeBatch() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int executeUpdate(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int executeUpdate(String c, String[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int executeUpdate(String c, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int executeUpdate(String c, int[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public ResultSet getGeneratedKeys() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setCursorName(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
