/*
 * Indexes TableResult entries by the key StringUtil.toKey makes from each name, keeping insertion
 * order. contains and get apply the same key to their argument, so lookups match however toKey
 * normalises names. A later table whose key equals an earlier one replaces it in place.
 */
package WelmeTec;

import java.util.LinkedHashMap;
import java.util.Map;

public class TableDirectory {
	private final Map<String, TableResult> tables = new LinkedHashMap<String, TableResult>();
	private int errorCode;
	private String errorMessage;

	public TableDirectory() {
	}

	public TableDirectory(TableResult[] results) {
		for (TableResult t : results) tables.put(StringUtil.toKey(t.getName()), t);
	}

	public boolean contains(String name) {
		return tables.containsKey(StringUtil.toKey(name));
	}

	public TableResult get(String name) {
		return tables.get(StringUtil.toKey(name));
	}

	public void setErrorMessage(int code, String message) {
		errorCode = code;
		errorMessage = message;
	}
}
