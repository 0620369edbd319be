/*
 * Looks the table up by name through ConnectionUtils during construction, then loads the columns
 * for the name that lookup returned, so both are read once and kept. A DataException from either
 * step becomes a QueryException with the same message. getColumns wraps every column in a new
 * ColumnInfo on each call. getColumn finds one column by name and throws a QueryException naming
 * the column and the table when it is absent.
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.List;

// A table of the connection's schema (see HttpConnection): its properties and columns.
public class TableSchema {
	private final TableResult table;
	private final ColumnSet columns;

	public TableSchema(HttpConnection connection, String name) throws QueryException {
		try {
			table = ConnectionUtils.listTables(connection, name, false);
			columns = ConnectionUtils.getColumnSet(connection, null, null, table.getName());
		} catch (DataException ex) {
			throw new QueryException(ex.getMessage());
		}
	}

	public String getName() {
		return table.getName();
	}

	public String getResource() {
		return getProperty("resource");
	}

	public String getProperty(String key) {
		return table.getProperty(key);
	}

	public List<ColumnInfo> getColumns() {
		List<ColumnInfo> result = new ArrayList<ColumnInfo>();
		for (Column c : columns.getColumns()) result.add(new ColumnInfo(c));
		return result;
	}

	public ColumnInfo getColumn(String name) throws QueryException {
		int index = columns.findIndex(null, null, name, null);
		if (index < 0) throw new QueryException(ErrorFactory.create("Unrecognized column [{0}] in query for table [{1}].", new Object[] { name, getName() }));
		return new ColumnInfo(columns.getColumn(index));
	}
}
