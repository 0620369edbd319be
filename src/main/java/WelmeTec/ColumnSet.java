/*
 * Wraps a fixed array of Column objects; getColumns returns a list backed by that array, so
 * setting an element through the list changes this set.
 */
package WelmeTec;

import java.util.Arrays;
import java.util.List;

public class ColumnSet {
	private final Column[] columns;

	public ColumnSet(Column[] columns) {
		this.columns = columns;
	}

	public int size() { return columns.length; }
	public boolean isEmpty() { return columns.length == 0; }
	public Column getColumn(int index) { return columns[index]; }
	public List<Column> getColumns() { return Arrays.asList(columns); }
	public String getTableName(int index) { return columns[index].getTableName(); }

	/**
	 * The name must match ignoring case, while a null table, schema or catalog matches anything;
	 * the first match wins, so findIndex(null, null, "ID", null) finds an "id" column in any
	 * table, and -1 means no match.
	 */
	public int findIndex(String table, String schema, String name, String catalog) {
		for (int i = 0; i < columns.length; i++) {
			Column c = columns[i];
			if (StringUtil.equalsIgnoreCase(name, c.getColumnName()) && (table == null || StringUtil.equalsIgnoreCase(table, c.getTableName()))
					&& (schema == null || StringUtil.equalsIgnoreCase(schema, c.getSchema())) && (catalog == null || StringUtil.equalsIgnoreCase(catalog, c.getCatalog()))) {
				return i;
			}
		}
		return -1;
	}

	public Column getColumnByName(String name) {
		int index = findIndex(null, null, name, null);
		// Throws a DataException with code ColumnSet that names the missing column.
		if (index < 0) throw ErrorFactory.create("ColumnSet", "Unknown column {0}.", new Object[] { name });
		return columns[index];
	}
}
