/*
 * Holds a query with its mode flags, limit and offset, all fixed at construction, plus one extra
 * object that can be set at any time.
 */
package WelmeTec;

public class QueryRequest {
	private final Query query;
	private final int mode;
	private final int limit;
	private final int offset;
	private Object extra;

	public QueryRequest(Query query, int mode, int limit, int offset) {
		this.query = query;
		this.mode = mode;
		this.limit = limit;
		this.offset = offset;
	}

	public Query getQuery() {
		return query;
	}

	public int getMode() {
		return mode;
	}

	public int getLimit() {
		return limit;
	}

	public int getOffset() {
		return offset;
	}

	public Object getExtra() {
		return extra;
	}

	public void setExtra(Object extra) {
		this.extra = extra;
	}
}
