/*
 * Base for a JDBC Connection over an HttpConnection that is always read-only and auto-committing:
 * subclasses supply the statement factory and turn procedure output into result sets, while this
 * class answers the fixed properties. Its one state is the closed flag shared by close, isClosed
 * and isValid. The auto-commit, isolation and holdability setters accept only the value already
 * reported; setReadOnly, setCatalog and setSchema ignore their argument; transactions, savepoints,
 * prepared and callable statements, LOB factories, metadata and network timeouts always throw
 * SQLFeatureNotSupportedException.
 */
package WelmeTec;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

public abstract class JdbcConnection implements Connection {
	/**
	 * Set once by the constructor and not read in this class; subclasses reach it as a protected
	 * field.
	 */
	protected final HttpConnection http;
	/**
	 * Only ever set to true, nothing reopens it, and in this class only isClosed and isValid read
	 * it.
	 */
	private boolean closed;

	protected JdbcConnection(HttpConnection http) {
		this.http = http;
	}

	/**
	 * The full form both shorter overloads end in, so a subclass sees every requested type,
	 * concurrency and holdability here.
	 */
	public abstract Statement createStatement(int type, int concurrency, int holdability) throws SQLException;
	// The result set of a procedure (EXEC)
	protected abstract JdbcResultSet procedureResult(ResultData result) throws SQLException;
	/**
	 * Defaults to forward-only and read-only, the same values JdbcResultSet reports from getType
	 * and getConcurrency.
	 */
	public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }
	public Statement createStatement(int type, int concurrency) throws SQLException { return createStatement(type, concurrency, ResultSet.HOLD_CURSORS_OVER_COMMIT); }

	/**
	 * Repeat calls are harmless; nothing is sent to the server and no statement or result set is
	 * closed here.
	 */
	public void close() throws SQLException { closed = true; }
	public boolean isClosed() { return closed; }
	/**
	 * Ignores the timeout and makes no request; validity here means only that close has not been
	 * called.
	 */
	public boolean isValid(int timeout) { return !closed; }
	/**
	 * Fixed at true; setReadOnly below ignores its argument, so setReadOnly(false) leaves this at
	 * true.
	 */
	public boolean isReadOnly() { return true; }
	public void setReadOnly(boolean c) {}
	public boolean getAutoCommit() { return true; }
	/**
	 * Auto-commit cannot be switched off: false throws, true is a no-op.
	 */
	public void setAutoCommit(boolean autoCommit) throws SQLException { if (!autoCommit) throw new SQLFeatureNotSupportedException(); }
	public int getTransactionIsolation() { return TRANSACTION_NONE; }
	/**
	 * Only TRANSACTION_NONE is accepted, in line with commit and rollback throwing.
	 */
	public void setTransactionIsolation(int level) throws SQLException { if (level != TRANSACTION_NONE) throw new SQLFeatureNotSupportedException(); }
	public int getHoldability() { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public void setHoldability(int holdability) throws SQLException { if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT) throw new SQLFeatureNotSupportedException(); }
	public String nativeSQL(String sql) { return sql; }
	/**
	 * No catalog or schema is tracked; the setters below drop their argument and the getters keep
	 * returning null.
	 */
	public String getCatalog() { return null; }
	public void setCatalog(String c) {}
	public String getSchema() { return null; }
	public void setSchema(String c) {}
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() {}
	/**
	 * Client info reads as empty, while any attempt to set it throws SQLClientInfoException.
	 */
	public String getClientInfo(String c) { return null; }
	public Properties getClientInfo() { return new Properties(); }
	public void setClientInfo(String c, String x) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	public void setClientInfo(Properties c) throws SQLClientInfoException { throw new SQLClientInfoException(); }
	/**
	 * Returns this connection when it is an instance of iface, otherwise throws; there is no
	 * wrapped delegate.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { return JdbcResultSet.unwrap(this, iface); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
	public void abort(Executor c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void commit() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array createArrayOf(String c, Object[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob createBlob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob createClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob createNClob() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML createSQLXML() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Struct createStruct(String c, Object[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * No DatabaseMetaData is offered; callers needing catalog information get
	 * SQLFeatureNotSupportedException.
	 */
	public DatabaseMetaData getMetaData() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public int getNetworkTimeout() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String c, int x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public CallableStatement prepareCall(String c, int x, int y, int z) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Only plain statements from createStatement exist; every prepareStatement and prepareCall
	 * overload throws.
	 */
	public PreparedStatement prepareStatement(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String c, String[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String c, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String c, int[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String c, int x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public PreparedStatement prepareStatement(String c, int x, int y, int z) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void releaseSavepoint(Savepoint c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void rollback() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void rollback(Savepoint c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setNetworkTimeout(Executor c, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Savepoint setSavepoint() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Savepoint setSavepoint(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void setTypeMap(Map<String, Class<?>> c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
}
