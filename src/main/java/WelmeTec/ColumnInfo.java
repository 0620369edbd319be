/*
 * Wraps a Column and reads its properties; the name and value constructor builds a column with no
 * catalog, schema or table whose single property is value.
 */
package WelmeTec;

import java.util.Collections;

public class ColumnInfo {
	private final Column column;

	public ColumnInfo(Column column) {
		this.column = column;
	}

	// A plain request parameter: its value is the property "value"
	public ColumnInfo(String name, String value) {
		this(new Column(null, null, null, name, Collections.singletonMap("value", value)));
	}

	public String getName() {
		return column.getColumnName();
	}

	public String getInternalName() {
		// Uses other:internalname when it is set and not empty, otherwise the column name.
		return StringUtil.defaultIfEmpty(getProperty("other:internalname"), getName());
	}

	public String getProperty(String key) {
		return column.getAlias(key);
	}

	public int getDataType() {
		return column.getDataType();
	}

	public boolean isSearchable() {
		// A missing other:filterable property counts as false.
		return StringUtil.toBoolean(getProperty("other:filterable"), false);
	}
}
