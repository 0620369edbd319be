/*
 * Joins the non-empty parts of a name with underscores; a foreign-key name adds FK_ and the
 * referencing column's table, e.g. FK_Orders_dbo_Customers_Id.
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.List;

public class KeyNameUtil {
	/**
	 * One shared zero-length array for callers with no key columns.
	 */
	public static final KeyColumn[] EMPTY = new KeyColumn[0];

	public static String buildKeyName(String catalog, String schema, String table, String column) {
		List<String> parts = new ArrayList<String>();
		for (String part : new String[] { catalog, schema, table, column }) {
			if (!StringUtil.isNullOrEmpty(part)) parts.add(part);
		}
		return String.join("_", parts);
	}

	public static String buildKeyName(Column column, String catalog, String schema, String table, String primaryColumn) {
		return "FK_" + column.getTableName() + "_" + buildKeyName(catalog, schema, table, primaryColumn);
	}
}
