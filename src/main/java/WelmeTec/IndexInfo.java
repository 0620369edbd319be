/*
 * One column's entry in one index, with every value fixed at construction. The constructor takes
 * unique, primaryKey, type, ascOrDesc and ordinal in a different order from the field
 * declarations, so arguments must follow the constructor.
 */
package WelmeTec;

public class IndexInfo {
	public final String catalog, schema, tableName, indexName, columnName, ascOrDesc, filterCondition;
	public final boolean unique, primaryKey;
	public final int type, ordinal;

	public IndexInfo(String catalog, String schema, String tableName, String indexName, String columnName, boolean unique,
			boolean primaryKey, int type, String ascOrDesc, int ordinal, String filterCondition) {
		this.catalog = catalog;
		this.schema = schema;
		this.tableName = tableName;
		this.indexName = indexName;
		this.columnName = columnName;
		this.unique = unique;
		this.primaryKey = primaryKey;
		this.type = type;
		this.ascOrDesc = ascOrDesc;
		this.ordinal = ordinal;
		this.filterCondition = filterCondition;
	}
}
