package WelmeTec;

import java.sql.*;

public class xfc implements Statement {
	protected final ofc connection;
	private final int type, concurrency, holdability;
	private wfc result;
	private boolean closed;

	public xfc(ofc connection, int unused, int type, int concurrency, int holdability) {
		this.connection = connection;
		this.type = type;
		this.concurrency = concurrency;
		this.holdability = holdability;
	}

	// Parses and runs one SQL statement: written by the driver issue.
	protected wfc run(String sql) throws SQLException {
		throw new SQLFeatureNotSupportedException();
	}

	public ResultSet executeQuery(String sql) throws SQLException {
		if (closed) throw new SQLException("The statement is closed.");
		getMoreResults();
		return result = run(sql);
	}

	public boolean execute(String sql) throws SQLException { executeQuery(sql); return true; }
	public ResultSet getResultSet() { return result; }
	public int getUpdateCount() { return -1; }
	public boolean getMoreResults() { if (result != null) result.close(); result = null; return false; }
	public boolean getMoreResults(int c) { if (c == KEEP_CURRENT_RESULT) result = null; return getMoreResults(); }
	public void close() { getMoreResults(); closed = true; }
	public boolean isClosed() { return closed; }
	public Connection getConnection() { return connection; }
	public int getResultSetType() { return type; }
	public int getResultSetConcurrency() { return concurrency; }
	public int getResultSetHoldability() { return holdability; }
	public int getFetchDirection() { return ResultSet.FETCH_FORWARD; }
	public void setFetchDirection(int c) throws SQLException { if (c != ResultSet.FETCH_FORWARD) throw new SQLFeatureNotSupportedException(); }
	public int getFetchSize() { return 0; }
	public void setFetchSize(int c) {}
	public int getMaxRows() { return 0; }
	public void setMaxRows(int c) throws SQLException { if (c != 0) throw new SQLFeatureNotSupportedException(); }
	public int getMaxFieldSize() { return 0; }
	public void setMaxFieldSize(int c) throws SQLException { if (c != 0) throw new SQLFeatureNotSupportedException(); }
	public int getQueryTimeout() { return 0; }
	public void setQueryTimeout(int c) throws SQLException { if (c != 0) throw new SQLFeatureNotSupportedException(); }
	public void setEscapeProcessing(boolean c) {}
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() {}
	public boolean isPoolable() { return false; }
	public void setPoolable(boolean c) {}
	public boolean isCloseOnCompletion() { return false; }
	public <T> T unwrap(Class<T> c) throws SQLException { return wfc.unwrap(this, c); }
	public boolean isWrapperFor(Class<?> c) { return c.isInstance(this); }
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
