/*
 * Reads a connection's settings by name or by ConnectionOption, and gives its catalog, schema and
 * logger. It also lists the columns, tables and views matching a catalog, schema and table name,
 * and those list methods may throw.
 */
package WelmeTec;

import java.util.Set;

public interface SettingsSource {
	String get(String name);
	Object get(ConnectionOption option);
	Set<String> getKeys();
	String getCatalog();
	String getSchema();
	ErrorLogger getLogger();
	Column[] listColumns(String catalog, String schema, String table) throws Exception;
	TableResult[] listTables(String catalog, String schema, String table) throws Exception;
	TableResult[] listViews(String catalog, String schema, String table) throws Exception;
}
