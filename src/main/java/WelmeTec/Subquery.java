/*
 * A statement that wraps a whole Query. toString renders the inherited select part over the inner
 * query text in parentheses.
 */
package WelmeTec;

public class Subquery extends Query.Statement {
	private final Query query;

	public Subquery(Query query) {
		this.query = query;
	}

	public Query getQuery() {
		return query;
	}

	public String toString() {
		return "SELECT " + select + " FROM (" + ConnectionUtils.getQueryText(query) + ")";
	}
}
