/*
 * Exposes a ResultData as a forward-only, read-only JDBC ResultSet. next moves a zero-based cursor
 * over result.rows; every column getter, by index or by label through findColumn, goes through
 * value(), which checks the closed flag, the cursor and the column number and records wasNull
 * before any conversion. Typed getters turn the stored Object into the wanted type through static
 * helpers, toDecimal, toBoolean, toTimestamp and toDate, which convert() also uses to coerce raw
 * API values to a column's declared SQL type. Meta answers column metadata from the same
 * ResultData, while cursor jumps, streams, LOBs, Calendar variants and every update method throw
 * SQLFeatureNotSupportedException.
 */
package WelmeTec;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * Holds no rows of its own; each call reads result.rows and result.columns as they are at that
 * moment.
 */
public class JdbcResultSet implements ResultSet {
	protected final ResultData result;
	protected final JdbcConnection connection;
	/**
	 * Zero-based index of the current row: -1 before the first next(), rows.size() once past the
	 * end and never beyond that, which is what getRow and the isFirst/isLast family test against.
	 */
	private int row = -1;
	/**
	 * wasNull answers for the most recent value() call only, so it must be read right after the
	 * getter it refers to.
	 */
	private boolean closed, wasNull;

	public JdbcResultSet(ResultData result, JdbcConnection connection) {
		this.result = result;
		this.connection = connection;
	}

	/**
	 * With two rows, successive calls move row from -1 to 0, 1 and 2 and return true, true, false;
	 * further calls leave row at 2 and keep returning false, so callers can loop until false
	 * without the cursor running on.
	 */
	public boolean next() throws SQLException {
		// Closing is checked first, so next() on a closed set throws instead of returning false.
		if (closed) throw new SQLException("The result set is closed.");
		if (row < result.rows.size()) row++;
		return row < result.rows.size();
	}

	/**
	 * Shared by every getter: it rejects a closed set, a cursor before the first or past the last
	 * row, and a column number outside 1..columns.size(). The JDBC column number is one-based and
	 * the row array zero-based, so column 1 reads element 0.
	 */
	private Object value(int columnIndex) throws SQLException {
		if (closed || row < 0 || row >= result.rows.size()) throw new SQLException(closed ? "The result set is closed." : "No current row.");
		// A column count of 3 accepts 1, 2 and 3; 0 and 4 throw with the offending number in the
		// message.
		if (columnIndex < 1 || columnIndex > result.columns.size()) throw new SQLException("Column index out of range: " + columnIndex);
		Object v = result.rows.get(row)[columnIndex - 1];
		// Recorded before any conversion, so getInt on a null cell returns 0 while wasNull() still
		// reports true.
		wasNull = v == null;
		return v;
	}

	/**
	 * Case-insensitive linear scan returning the first match plus one, so with two columns named
	 * ID and id the left one wins; an unknown label throws rather than returning a sentinel.
	 */
	public int findColumn(String label) throws SQLException {
		for (int i = 0; i < result.columns.size(); i++) if (result.columns.get(i).name().equalsIgnoreCase(label)) return i + 1;
		throw new SQLException("Unknown column: " + label);
	}

	public Object getObject(int columnIndex) throws SQLException { return value(columnIndex); }
	/**
	 * Uses the stored object's toString, so a BigDecimal or Timestamp comes back in its own text
	 * form rather than a formatted one.
	 */
	public String getString(int columnIndex) throws SQLException { Object v = value(columnIndex); return v == null ? null : v.toString(); }

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException { return toDecimal(value(columnIndex)); }

	/**
	 * Null stays null and a Boolean becomes 1 or 0; anything else is parsed from its trimmed text,
	 * so " 12.50 " gives 12.50 with scale 2 and a Double 0.1 gives 0.1, not its binary expansion.
	 * Text that is not a number, an empty string included, raises SQLException carrying the
	 * NumberFormatException.
	 */
	static BigDecimal toDecimal(Object v) throws SQLException {
		try {
			return v == null ? null : v instanceof Boolean ? ((Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO) : new BigDecimal(v.toString().trim());
		} catch (NumberFormatException e) {
			throw new SQLException("Not a number: " + v, e);
		}
	}

	/**
	 * Maps null to zero as the JDBC primitive getters require; the narrowing getters below then
	 * use BigDecimal's conversions, which drop any fraction and keep only the low-order bits, so
	 * 12.9 reads as 12 through getInt and 300 reads as 44 through getByte.
	 */
	private BigDecimal number(int columnIndex) throws SQLException { BigDecimal d = getBigDecimal(columnIndex); return d == null ? BigDecimal.ZERO : d; }
	public byte getByte(int columnIndex) throws SQLException { return number(columnIndex).byteValue(); }
	public short getShort(int columnIndex) throws SQLException { return number(columnIndex).shortValue(); }
	public int getInt(int columnIndex) throws SQLException { return number(columnIndex).intValue(); }
	public long getLong(int columnIndex) throws SQLException { return number(columnIndex).longValue(); }
	/**
	 * float and double come from BigDecimal's own conversion, so a value too large for float
	 * becomes infinity rather than throwing.
	 */
	public float getFloat(int columnIndex) throws SQLException { return number(columnIndex).floatValue(); }
	public double getDouble(int columnIndex) throws SQLException { return number(columnIndex).doubleValue(); }
	public boolean getBoolean(int columnIndex) throws SQLException { return toBoolean(value(columnIndex)); }

	/**
	 * A Boolean passes through, any Number is true when non-zero so 0.5 counts as true, and
	 * everything else, null included, goes as text to StringUtil.toBoolean with false as its
	 * second argument.
	 */
	static boolean toBoolean(Object v) {
		return v instanceof Boolean ? (Boolean) v : v instanceof Number ? ((Number) v).doubleValue() != 0 : StringUtil.toBoolean(v == null ? null : v.toString(), false);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException { return toTimestamp(value(columnIndex)); }

	// Accepts Timestamp / java.util.Date values and ISO text: date, date-time without zone (read as UTC, as FilterQueryBuilder does), or date-time with Z or offset.
	static Timestamp toTimestamp(Object v) throws SQLException {
		// A null cast to Timestamp is still null, so one test covers both cases.
		if (v == null || v instanceof Timestamp) return (Timestamp) v;
		// Any other java.util.Date, such as java.sql.Date or Time, keeps its millisecond instant
		// unchanged.
		if (v instanceof java.util.Date) return new Timestamp(((java.util.Date) v).getTime());
		try {
			// Everything else is parsed from its text; a QueryException from DateValue.parse
			// becomes SQLException with the same message and the original as cause.
			return Timestamp.from(DateValue.parse(v.toString(), false, true).toInstant());
		} catch (QueryException e) {
			throw new SQLException(e.getMessage(), e);
		}
	}

	public Date getDate(int columnIndex) throws SQLException { return toDate(value(columnIndex)); }

	/**
	 * A java.sql.Date passes through; anything else goes through toTimestamp and keeps the
	 * calendar day of that instant in UTC, not in the JVM's zone, so a date-time whose offset
	 * crosses midnight in UTC yields the UTC day.
	 */
	static Date toDate(Object v) throws SQLException {
		return v == null || v instanceof Date ? (Date) v : Date.valueOf(toTimestamp(v).toInstant().atOffset(java.time.ZoneOffset.UTC).toLocalDate());
	}

	// A value read from the API as the Java object of the column's SQL type
	static Object convert(Object v, ResultData.Column c) throws SQLException {
		// Null short-circuits before the switch, so no branch below has to handle it.
		if (v == null) return null;
		switch (c.type()) {
			// All three integer kinds come back as Integer, so TINYINT and SMALLINT are not
			// narrowed, and intValue keeps only the low 32 bits of a larger value.
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return toDecimal(v).intValue();
			case Types.BIGINT: return toDecimal(v).longValue();
			// FLOAT, REAL and DOUBLE all yield Double.
			case Types.FLOAT: case Types.REAL: case Types.DOUBLE: return toDecimal(v).doubleValue();
			// The column's scale is applied with HALF_UP: at scale 2, 2.345 becomes 2.35 and 2
			// becomes 2.00; a negative scale from the column rounds to tens or hundreds.
			case Types.DECIMAL: case Types.NUMERIC: return toDecimal(v).setScale(c.scale(), RoundingMode.HALF_UP);
			case Types.BOOLEAN: case Types.BIT: return toBoolean(v);
			case Types.TIMESTAMP: return toTimestamp(v);
			case Types.DATE: return toDate(v);
			// A Time built from the full timestamp keeps the date part in its milliseconds as well
			// as the time of day.
			case Types.TIME: return new Time(toTimestamp(v).getTime());
			// Every other type, text included, becomes a string cut to precision characters when
			// precision is positive: with precision 5, "abcdefgh" becomes "abcde"; precision 0 or
			// less leaves it whole.
			default: String s = v.toString(); return c.precision() > 0 && s.length() > c.precision() ? s.substring(0, c.precision()) : s;
		}
	}

	/**
	 * Goes through getTimestamp, so the same parsing and null handling apply, and the Time carries
	 * the instant's full milliseconds, date included.
	 */
	public Time getTime(int columnIndex) throws SQLException { Timestamp t = getTimestamp(columnIndex); return t == null ? null : new Time(t.getTime()); }
	/**
	 * No national-character handling is done, so the N variants share getString.
	 */
	public String getNString(int columnIndex) throws SQLException { return getString(columnIndex); }

	/**
	 * Each label overload resolves the column with findColumn first, so an unknown label throws
	 * before the cursor or closed state is checked.
	 */
	public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
	public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
	public String getNString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
	public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
	public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
	public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
	public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
	public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
	public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
	public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
	public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
	public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }

	/**
	 * Reports whether the last value() call saw null; before any getter call it is false.
	 */
	public boolean wasNull() { return wasNull; }
	/**
	 * Only sets the flag: next() and the getters then throw, but getRow, isFirst and the other
	 * position queries keep answering from row.
	 */
	public void close() { closed = true; }
	public boolean isClosed() { return closed; }
	/**
	 * Returns null; this class keeps no reference to a Statement.
	 */
	public Statement getStatement() { return null; }
	/**
	 * Each call builds a new Meta that reads the live ResultData, so its answers follow later
	 * changes to result.columns.
	 */
	public ResultSetMetaData getMetaData() { return new Meta(); }
	public int getType() { return TYPE_FORWARD_ONLY; }
	public int getConcurrency() { return CONCUR_READ_ONLY; }
	public int getHoldability() { return HOLD_CURSORS_OVER_COMMIT; }
	public int getFetchDirection() { return FETCH_FORWARD; }
	/**
	 * Only FETCH_FORWARD is accepted, matching getFetchDirection and the forward-only cursor.
	 */
	public void setFetchDirection(int direction) throws SQLException { if (direction != FETCH_FORWARD) throw new SQLFeatureNotSupportedException(); }
	public int getFetchSize() { return 0; }
	/**
	 * Fetch size has no effect: the hint is discarded since every row is already in result.rows.
	 */
	public void setFetchSize(int c) {}
	public SQLWarning getWarnings() { return null; }
	public void clearWarnings() {}
	/**
	 * One-based position while on a row, else 0: after the first next() row is 0 and this gives 1;
	 * before the first and after the last it gives 0.
	 */
	public int getRow() { return row >= 0 && row < result.rows.size() ? row + 1 : 0; }
	/**
	 * False for an empty result even though row starts at -1, as JDBC defines it.
	 */
	public boolean isBeforeFirst() { return row < 0 && !result.rows.isEmpty(); }
	/**
	 * Also false for an empty result, where one next() leaves row at 0, equal to rows.size().
	 */
	public boolean isAfterLast() { return row >= result.rows.size() && !result.rows.isEmpty(); }
	public boolean isFirst() { return row == 0 && !result.rows.isEmpty(); }
	/**
	 * The row >= 0 test matters on an empty result: row -1 would otherwise equal rows.size() - 1,
	 * which is also -1, and report a last row that does not exist.
	 */
	public boolean isLast() { return row >= 0 && row == result.rows.size() - 1; }
	/**
	 * Rows never change through this result set, so these three are always false.
	 */
	public boolean rowUpdated() { return false; }
	public boolean rowInserted() { return false; }
	public boolean rowDeleted() { return false; }
	/**
	 * Delegates to the shared helper, returning this result set when it is an instance of iface.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException { return unwrap(this, iface); }
	public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }

	// unwrap of the driver's JDBC objects, which wrap nothing
	static <T> T unwrap(Object o, Class<T> iface) throws SQLException {
		if (iface.isInstance(o)) return iface.cast(o);
		throw new SQLException("Not a wrapper for " + iface.getName());
	}
	/**
	 * Only next() moves the cursor; absolute, relative, first, last, previous and the before/after
	 * jumps all throw, consistent with TYPE_FORWARD_ONLY.
	 */
	public boolean absolute(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void afterLast() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void beforeFirst() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void cancelRowUpdates() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void deleteRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean first() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Arrays, streams, LOBs, refs, row ids, SQLXML and URLs are not offered for any column,
	 * whatever it holds.
	 */
	public Array getArray(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Array getArray(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getAsciiStream(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getAsciiStream(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * The deprecated scaled form throws although the unscaled getBigDecimal works.
	 */
	public BigDecimal getBigDecimal(int c, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public BigDecimal getBigDecimal(String c, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getBinaryStream(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getBinaryStream(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Blob getBlob(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Raw bytes are not offered; binary content can only come through getObject or getString.
	 */
	public byte[] getBytes(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public byte[] getBytes(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getCharacterStream(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Clob getClob(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public String getCursorName() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Calendar-taking variants throw, so no caller-chosen zone can be applied; the plain getters
	 * are the only way in.
	 */
	public Date getDate(int c, Calendar x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Date getDate(String c, Calendar x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Reader getNCharacterStream(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public NClob getNClob(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Typed and type-map getObject overloads throw; only the plain getObject, which returns the
	 * stored value unchanged, works.
	 */
	public <T> T getObject(int c, Class<T> x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public <T> T getObject(String c, Class<T> x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(int c, Map<String, Class<?>> x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Object getObject(String c, Map<String, Class<?>> x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Ref getRef(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Ref getRef(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public RowId getRowId(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public SQLXML getSQLXML(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(int c, Calendar x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Time getTime(String c, Calendar x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(int c, Calendar x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public Timestamp getTimestamp(String c, Calendar x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public URL getURL(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getUnicodeStream(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public InputStream getUnicodeStream(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	/**
	 * Insert-row handling throws along with every update method below, in keeping with
	 * CONCUR_READ_ONLY.
	 */
	public void insertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean last() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void moveToCurrentRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void moveToInsertRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean previous() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void refreshRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public boolean relative(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateArray(int c, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateArray(String c, Array x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(int c, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(String c, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(int c, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(int c, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(String c, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateAsciiStream(String c, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBigDecimal(int c, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBigDecimal(String c, BigDecimal x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(int c, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(String c, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(int c, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(int c, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(String c, InputStream x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBinaryStream(String c, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(int c, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(int c, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(String c, Blob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(String c, InputStream x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(int c, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBlob(String c, InputStream x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBoolean(int c, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBoolean(String c, boolean x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateByte(int c, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateByte(String c, byte x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBytes(int c, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateBytes(String c, byte[] x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(int c, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(String c, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(int c, Reader x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(int c, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(String c, Reader x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateCharacterStream(String c, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(int c, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(int c, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(String c, Clob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(String c, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(int c, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateClob(String c, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDate(int c, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDate(String c, Date x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDouble(int c, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateDouble(String c, double x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateFloat(int c, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateFloat(String c, float x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateInt(int c, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateInt(String c, int x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateLong(int c, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateLong(String c, long x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(int c, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(String c, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(int c, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNCharacterStream(String c, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(int c, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(int c, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(String c, NClob x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(String c, Reader x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(int c, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNClob(String c, Reader x, long y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNString(int c, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNString(String c, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNull(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateNull(String c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(int c, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(String c, Object x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(int c, Object x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateObject(String c, Object x, int y) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRef(int c, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRef(String c, Ref x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRow() throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRowId(int c, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateRowId(String c, RowId x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateSQLXML(int c, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateSQLXML(String c, SQLXML x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateShort(int c, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateShort(String c, short x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateString(int c, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateString(String c, String x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTime(int c, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTime(String c, Time x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTimestamp(int c, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }
	public void updateTimestamp(String c, Timestamp x) throws SQLException { throw new SQLFeatureNotSupportedException(); }

	/**
	 * Reads the enclosing result on each call and passes the JDBC column number unchanged to
	 * result.column.
	 */
	private class Meta implements ResultSetMetaData {
		/**
		 * Counts result.columns directly, without the closed check the row getters make.
		 */
		public int getColumnCount() { return result.columns.size(); }
		public String getColumnName(int column) { return result.column(column).name(); }
		/**
		 * Label and name are the same, and findColumn matches against that name.
		 */
		public String getColumnLabel(int column) { return result.column(column).name(); }
		public int getColumnType(int column) { return result.column(column).type(); }
		public String getColumnTypeName(int column) { return result.column(column).typeName(); }
		public int getPrecision(int column) { return result.column(column).precision(); }
		public int getScale(int column) { return result.column(column).scale(); }
		/**
		 * Display size reuses precision, so a column with precision 0 reports a display size of 0.
		 */
		public int getColumnDisplaySize(int column) { return result.column(column).precision(); }
		/**
		 * No catalog, schema or table is known for a column, so these are empty strings, as JDBC
		 * allows for unknown values.
		 */
		public String getCatalogName(int c) { return ""; }
		public String getSchemaName(int c) { return ""; }
		public String getTableName(int c) { return ""; }
		/**
		 * Fixed answers for every column, not read from ResultData.
		 */
		public boolean isAutoIncrement(int c) { return false; }
		public boolean isCaseSensitive(int c) { return true; }
		public boolean isSearchable(int c) { return true; }
		public boolean isCurrency(int c) { return false; }
		/**
		 * Nullability is not tracked, so every column reports columnNullableUnknown.
		 */
		public int isNullable(int c) { return columnNullableUnknown; }
		public boolean isSigned(int c) { return true; }
		public boolean isReadOnly(int c) { return true; }
		public boolean isWritable(int c) { return false; }
		public boolean isDefinitelyWritable(int c) { return false; }
		/**
		 * Throws instead of naming a class, although convert picks concrete types per SQL type.
		 */
		public String getColumnClassName(int c) throws SQLException { throw new SQLFeatureNotSupportedException(); }
		/**
		 * Returns this Meta when it is an instance of iface, otherwise throws.
		 */
		public <T> T unwrap(Class<T> iface) throws SQLException { return JdbcResultSet.unwrap(this, iface); }
		public boolean isWrapperFor(Class<?> iface) { return iface.isInstance(this); }
	}
}
