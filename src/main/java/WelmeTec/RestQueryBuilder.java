package WelmeTec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Turns a query's WHERE comparisons and ORDER BY items on one table into the request's query string.
public abstract class RestQueryBuilder {
	protected final TableSchema table;
	/**
	 * The same schema as table; column names are resolved through it.
	 */
	protected final TableSchema columns;
	protected final Map<String, QueryParameter> parameters = new LinkedHashMap<String, QueryParameter>();
	/**
	 * Set by buildParameters and returned by build.
	 */
	protected String query;

	public RestQueryBuilder(ConnectionInfo connection, TableSchema table) {
		this.table = table;
		this.columns = table;
	}

	// false: the caller applies the filter to the rows itself
	public abstract boolean addFilter(Operator operator, FilterOperand column, FilterOperand operand, boolean chained) throws QueryException;

	public abstract boolean addSortOrder(SortSpec sort);

	protected abstract void buildParameters() throws QueryException;

	public String build() throws QueryException {
		// Rebuilt on every call, so parameters added since the last call are included.
		buildParameters();
		return query;
	}

	// Hands the comparisons joined by AND to addFilter; returns the expressions it did not take.
	public List<Expression> addFilters(Expression where) throws QueryException {
		List<Expression> rest = new ArrayList<Expression>();
		// chained is true when the WHERE holds more than one condition joined at the top, false
		// for a single comparison.
		addFilters(where, where instanceof LogicalExpression, rest);
		return rest;
	}

	private void addFilters(Expression e, boolean chained, List<Expression> rest) throws QueryException {
		// Only AND is split; an OR stays whole and goes to rest, since sending half of it to the
		// server would drop rows the other half keeps.
		if (e instanceof LogicalExpression && ((LogicalExpression) e).getOperator() == LogicalOperator.And) {
			addFilters(((LogicalExpression) e).getLeft(), chained, rest);
			addFilters(((LogicalExpression) e).getRight(), chained, rest);
		} else if (e != null && !(e instanceof Comparison && addFilter((Comparison) e, chained))) {
			rest.add(e);
		}
	}

	private boolean addFilter(Comparison c, boolean chained) throws QueryException {
		Expression other = c.getRight();
		// The left side must be a column of this table, so "5 = col" is refused.
		if (!isOwnColumn(c.getLeft())) return false;
		FilterOperand operand;
		if (other instanceof ExpressionList) {
			Node[] items = ((ExpressionList) other).getItems();
			String[] values = new String[items.length];
			for (int i = 0; i < items.length; i++) {
				// One non-literal in an IN list refuses the whole comparison.
				if ((values[i] = literal(items[i])) == null) return false;
			}
			operand = new FilterOperand(values);
		} else {
			String value = literal(other);
			if (value == null) return false;
			operand = new FilterOperand(value);
		}
		return addFilter(c.getOperator(), new FilterOperand(columns.getColumn(((ColumnRef) c.getLeft()).getName())), operand, chained);
	}

	private boolean isOwnColumn(Expression e) {
		// A column with no table prefix, or whose prefix equals the table name ignoring case.
		return e instanceof ColumnRef && (((ColumnRef) e).getTable() == null || StringUtil.equalsIgnoreCase(((ColumnRef) e).getTable().getName(), table.getName()));
	}

	// The value of a literal, or null when the node has none
	private static String literal(Node node) {
		try {
			return node.getValue().asString(null);
		} catch (Exception ex) {
			return null;
		}
	}

	// Hands each ORDER BY item to addSortOrder; true when all were taken.
	public boolean addSortOrders(OrderCondition orderBy) {
		for (int i = 0; orderBy != null && i < orderBy.size(); i++) {
			ConditionItem item = orderBy.get(i);
			// Returns false at the first item that is not a column of this table or that
			// addSortOrder refuses.
			if (!isOwnColumn(item.getExpression())
					|| !addSortOrder(new SortSpec(((ColumnRef) item.getExpression()).getName(), item.isDescending() ? SortDirection.Desc : SortDirection.Asc))) return false;
		}
		return true;
	}

	// encode: URL-encode the values; fields: ask for the selected columns only (JSON:API fields[type]=a,b)
	protected String buildQuery(Map<String, QueryParameter> parameters, String[] selectedColumns, boolean encode, boolean fields) {
		StringBuilder sb = new StringBuilder();
		for (QueryParameter p : parameters.values()) {
			// A parameter with an empty name is appended as its value only, unencoded.
			sb.append('&').append(p.name.isEmpty() ? p.value : pair(p.name, p.value, encode));
		}
		if (fields && selectedColumns.length > 0) {
			// The type is the resource name without a trailing "s": resource "orders" and columns
			// id, name give fields[order]=id,name.
			sb.append('&').append(pair("fields[" + table.getResource().replaceAll("s$", "") + "]", String.join(",", selectedColumns), encode));
		}
		// Drops the leading '&'; with nothing added the result is "".
		return sb.length() == 0 ? "" : sb.substring(1);
	}

	private static String pair(String name, String value, boolean encode) {
		return StringUtil.escapeQuery(name) + "=" + (encode ? StringUtil.urlEncode(value) : value);
	}
}
