/*
 * parse returns null for null or empty text, an Integer for HttpInBufferSize, and a trimmed,
 * comma-split String array for the array options.
 */
package WelmeTec;

public enum ConnectionOption {
	HttpInBufferSize(Integer.class), QueryFullMetadata(String[].class), ReplicationTimeCheckColumns(String[].class);

	public final Class<?> type;

	ConnectionOption(Class<?> type) {
		this.type = type;
	}

	Object parse(String value) {
		if (StringUtil.isNullOrEmpty(value)) return null;
		// Non-numeric text for an Integer option throws NumberFormatException.
		return type == Integer.class ? Integer.valueOf(value.trim()) : StringUtil.splitTrimmed(value, true, ',');
	}
}
