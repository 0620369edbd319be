/*
 * Wraps a Properties set describing a table. getName reads its "name" key, and any absent key
 * gives null.
 */
package WelmeTec;

import java.util.Properties;

public class TableResult {
	private final Properties properties;

	public TableResult(Properties properties) {
		this.properties = properties;
	}

	public String getName() {
		return getProperty("name");
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}
}
