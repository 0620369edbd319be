/*
 * Describes one column by its catalog, schema, table and name, with a property map from which the
 * getters read the keys type, key and references.
 */
package WelmeTec;

import java.sql.JDBCType;
import java.util.Map;

public class Column {
	private final String catalog, schema, tableName, columnName;
	private final Map<String, String> properties;

	public Column(String catalog, String schema, String tableName, String columnName, Map<String, String> properties) {
		this.catalog = catalog;
		this.schema = schema;
		this.tableName = tableName;
		this.columnName = columnName;
		this.properties = properties;
	}

	public String getCatalog() { return catalog; }
	public String getSchema() { return schema; }
	public String getTableName() { return tableName; }
	public String getColumnName() { return columnName; }

	public String getAlias(String key) {
		return properties.get(key);
	}

	public int getDataType() {
		// A missing or empty type counts as VARCHAR, and the name is upper-cased before the
		// JDBCType lookup, so "integer" gives 4; an unknown name throws IllegalArgumentException.
		return JDBCType.valueOf(StringUtil.defaultIfEmpty(getAlias("type"), "VARCHAR").toUpperCase()).getVendorTypeNumber();
	}

	public boolean isPrimaryKey() {
		return StringUtil.parseBoolean(getAlias("key"), false);
	}

	public String getExpression() {
		return getAlias("references");
	}
}
