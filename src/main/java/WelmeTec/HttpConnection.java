/*
 * Holds connection settings keyed without regard to case and answers metadata requests from schema
 * property files. The constructor lower-cases every key, puts one FileUtil and one StateStore into
 * the context map that getContext hands out, and opens a file log only when Logfile is set. All
 * table, view and procedure lookups go through find, which loads at most one file per name and
 * keeps it only when its type property is one of the requested kinds; columns then builds Column
 * or ProcedureParameter objects from the names that file lists.
 */
package WelmeTec;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

public class HttpConnection implements SettingsSource, DataConnection, SqlConnection, ConnectionInfo {
	private final Map<String, String> settings = new Hashtable<String, String>();
	private final Map<String, Object> context = new Hashtable<String, Object>();
	private final DiagnosticLog logger;

	public HttpConnection(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			// Keys are lower-cased so that get works in any case, and a null value is stored as
			// the text "null" because String.valueOf turns it into that.
			settings.put(e.getKey().toString().toLowerCase(), String.valueOf(e.getValue()));
		}
		context.put("fileutil", new FileUtil());
		context.put("statestore", new StateStore());
		String logfile = get("Logfile");
		// Verbosity falls back to 1, and getLoggingEnabled is true only when this log exists.
		logger = StringUtil.isNullOrEmpty(logfile) ? null : new DiagnosticLog(logfile, StringUtil.parseIntOrDefault(get("Verbosity"), 1));
	}

	public String get(String name) {
		return settings.get(name.toLowerCase());
	}

	public boolean get(String name, boolean defaultValue) {
		return StringUtil.parseBoolean(get(name), defaultValue);
	}

	public Object get(ConnectionOption option) {
		// The option is looked up by its constant name, so HttpInBufferSize reads the setting
		// httpinbuffersize.
		return option.parse(get(option.name()));
	}

	public Object getOption(ConnectionOption option, Object defaultValue) {
		Object value = get(option);
		return value == null ? defaultValue : value;
	}

	public String[] getOptionArray(ConnectionOption option, String[] defaultValue) {
		// The cast holds for the String array options; calling this with HttpInBufferSize when
		// that setting is set throws ClassCastException.
		return (String[]) getOption(option, defaultValue);
	}

	public Set<String> getKeys() {
		return settings.keySet();
	}

	public String getCatalog() {
		return get("Catalog");
	}

	public String getSchema() {
		return get("Schema");
	}

	public DiagnosticLog getLogger() {
		return logger;
	}

	public void log(int level, LogCategory category, String message) {
		if (logger != null) logger.log(level, category, message);
	}

	public DataConnection getConfig() {
		return this;
	}

	public String getPoolKey() {
		// TreeMap sorts the keys, so the same settings given in any order produce the same key,
		// such as {a=1, b=2}.
		return new TreeMap<String, String>(settings).toString();
	}

	public SqlTypeMapper getTypeMapper() {
		return new SqlTypeMapper(this);
	}

	public Map<String, Object> getContext() {
		return context;
	}

	public boolean getAllowRedirects() {
		return get("FollowRedirects", true);
	}

	public boolean getLoggingEnabled() {
		return logger != null;
	}

	public boolean isStreaming() {
		return get("Streaming", false);
	}

	public Column[] listColumns(String catalog, String schema, String table) {
		return listColumns(catalog, schema, table, new ColumnOptions());
	}

	public Column[] listColumns(String catalog, String schema, String table, ColumnOptions options) {
		Properties p = find(catalog, schema, table, "TABLE", "VIEW");
		// A missing file, or one of another type, gives an empty array rather than null.
		return p == null ? new Column[0] : columns(p, "columns", false);
	}

	public ProcedureParameter[] listProcedureParameters(String catalog, String schema, String procedure) {
		Properties p = find(catalog, schema, procedure, "PROCEDURE");
		// The cast works because columns builds a ProcedureParameter array when procedure is true.
		return p == null ? new ProcedureParameter[0] : (ProcedureParameter[]) columns(p, "parameters", true);
	}

	public TableResult[] listTables(String catalog, String schema, String table) {
		return tables(find(catalog, schema, table, "TABLE"));
	}

	public TableResult[] listProcedures(String catalog, String schema, String procedure) {
		return tables(find(catalog, schema, procedure, "PROCEDURE"));
	}

	public TableResult[] listViews(String catalog, String schema, String table) {
		return tables(find(catalog, schema, table, "VIEW"));
	}

	public TableDirectory listTablesOnly(String catalog, String schema, String table) {
		return new TableDirectory(listTables(catalog, schema, table));
	}

	public TableDirectory listTablesExtended(String catalog, String schema, String table, boolean includeViews) {
		return new TableDirectory(includeViews ? tables(find(catalog, schema, table, "TABLE", "VIEW")) : listTables(catalog, schema, table));
	}

	private static TableResult[] tables(Properties p) {
		return p == null ? new TableResult[0] : new TableResult[] { new TableResult(p) };
	}

	private Column[] columns(Properties p, String listName, boolean procedure) {
		// The list property names the entries separated by commas, and each entry's properties are
		// the keys with its prefix, so "id.type=INTEGER" gives column id the property
		// type=INTEGER.
		String[] names = StringUtil.splitTrimmed(p.getProperty(listName), true, ',');
		Column[] result = procedure ? new ProcedureParameter[names.length] : new Column[names.length];
		for (int i = 0; i < names.length; i++) {
			Map<String, String> props = new HashMap<String, String>();
			String prefix = names[i] + ".";
			for (String key : p.stringPropertyNames()) {
				if (key.startsWith(prefix)) props.put(key.substring(prefix.length()), p.getProperty(key));
			}
			// The table name comes from the file's name property, while catalog and schema come
			// from this connection's settings, not from the request.
			String table = p.getProperty("name");
			result[i] = procedure ? new ProcedureParameter(getCatalog(), getSchema(), table, names[i], props)
				: new Column(getCatalog(), getSchema(), table, names[i], props);
		}
		return result;
	}

	// A schema file is <name in lower case>.properties, in the Location directory or else shipped under WelmeTec/schema.
	private Properties find(String catalog, String schema, String name, String... types) {
		// A null name finds nothing, and a null or empty requested catalog or schema matches any
		// setting.
		if (name == null || !inScope(catalog, getCatalog()) || !inScope(schema, getSchema())) return null;
		String file = name.toLowerCase() + ".properties";
		String location = get("Location");
		// With no Location, the file is read as a class resource under schema/, and a missing
		// resource yields a null stream; with a Location, a missing file throws
		// FileNotFoundException, and both cases give null.
		try (InputStream in = StringUtil.isNullOrEmpty(location) ? HttpConnection.class.getResourceAsStream("schema/" + file)
				: new FileInputStream(new File(location, file))) {
			if (in == null) return null;
			Properties p = new Properties();
			p.load(in);
			// The type must equal one of the requested types exactly, including case; a file
			// without a type is ignored.
			return Arrays.asList(types).contains(p.getProperty("type")) ? p : null;
		} catch (FileNotFoundException ex) {
			return null;
		} catch (IOException ex) {
			// Other read failures become an unchecked DataException with code Schema.
			throw new DataException("Schema", StringUtil.exceptionMessage(ex), ex);
		}
	}

	private static boolean inScope(String requested, String own) {
		// Otherwise the requested value must equal this connection's own setting, ignoring case.
		return StringUtil.isNullOrEmpty(requested) || StringUtil.equalsIgnoreCase(requested, own);
	}
}
