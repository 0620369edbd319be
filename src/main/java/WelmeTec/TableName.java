/*
 * A table name with an optional catalog and schema, each null when absent. toString brackets every
 * part that is present, so (null, "dbo", "Orders") prints [dbo].[Orders].
 */
package WelmeTec;

public class TableName {
	private final String catalog;
	private final String schema;
	private final String name;

	public TableName(String catalog, String schema, String name) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public TableName(String name) {
		this(null, null, name);
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public String toString() {
		return (catalog == null ? "" : "[" + catalog + "].") + (schema == null ? "" : "[" + schema + "].") + "[" + name + "]";
	}
}
