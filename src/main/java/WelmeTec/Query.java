/*
 * A query's text together with its parsed statement, which may be null. clone copies the statement
 * through Statement.copy. Statement and SelectClause can also print back as SELECT text.
 */
package WelmeTec;

public class Query implements Cloneable {
	private final String text;
	private final Statement statement;

	public Query(String text, Statement statement) {
		this.text = text;
		this.statement = statement;
	}

	public String getText() {
		return text;
	}

	public Statement getStatement() {
		return statement;
	}

	public SelectClause getSelectClause() {
		return statement == null ? null : statement.select;
	}

	public boolean isEmpty() {
		// Empty only when there is neither a statement nor any text.
		return statement == null && StringUtil.isNullOrEmpty(text);
	}

	public Object clone() {
		// Does not call Object.clone; it builds a new Query around a copied statement.
		return new Query(text, statement == null ? null : statement.copy());
	}

	public static class Statement implements Cloneable {
		public SelectClause select;
		public TableName table;
		public FilterCondition where;
		public OrderCondition orderBy;
		private final ObjectList<ParameterRef> parameters = new ObjectList<ParameterRef>();

		public ObjectList<ParameterRef> getParameters() {
			return parameters;
		}

		Statement copy() {
			try {
				// A shallow copy: table, where, orderBy and the parameters list are shared with
				// the original.
				Statement s = (Statement) super.clone();
				// Only the select clause is copied, into a new list holding the same Identifier
				// objects, so column changes on the copy leave the original intact.
				if(select != null) s.select = new SelectClause(select.star, new ObjectList<Identifier>(select.columns));
				return s;
			} catch(CloneNotSupportedException ex) {
				throw new IllegalStateException(ex);
			}
		}

		public String toString() {
			// Example: "SELECT [a], [b] FROM t WHERE … ORDER BY x, y".
			StringBuilder sb = new StringBuilder("SELECT ").append(select).append(" FROM ").append(table);
			// WHERE is added only when both the filter and its condition are present.
			if(where != null && where.getCondition() != null) sb.append(" WHERE ").append(where.getCondition());
			for(int i = 0; orderBy != null && i < orderBy.size(); i++) sb.append(i == 0 ? " ORDER BY " : ", ").append(orderBy.get(i));
			return sb.toString();
		}
	}

	public static class SelectClause {
		private final boolean star;
		private ObjectList<Identifier> columns;

		public SelectClause(boolean star, ObjectList<Identifier> columns) {
			this.star = star;
			this.columns = columns;
		}

		public boolean isStar() {
			return star;
		}

		public ObjectList<Identifier> getColumns() {
			return columns;
		}

		public void setColumns(ObjectList<Identifier> columns) {
			this.columns = columns;
		}

		public String toString() {
			if(star) return "*";
			String s = columns.toString();
			// Strips the outer brackets of the list text: columns a and b print as "[[a], [b]]",
			// which becomes "[a], [b]".
			return s.substring(1, s.length() - 1);
		}
	}
}
