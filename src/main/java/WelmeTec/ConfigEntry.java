/*
 * Splits one setting string into a name, an optional index and an optional value for config
 * handlers to test.
 */
package WelmeTec;

// One config text: "Name", "Name=value", "Name[i]" or "Name[i]=value"; without "=" it is a query.
public class ConfigEntry {
	private final String name;
	private final String value;
	private final int index;

	/**
	 * Only the first '=' splits key from value, so "Items[2]=a=b" gives name Items, index 2 and
	 * value "a=b"; without brackets, or with a non-numeric index, the index is -1.
	 */
	public ConfigEntry(String text) {
		int eq = text.indexOf('=');
		String key = eq < 0 ? text : text.substring(0, eq);
		value = eq < 0 ? null : text.substring(eq + 1);
		int open = key.indexOf('[');
		int close = key.indexOf(']', open + 1);
		index = open < 0 || close < 0 ? -1 : StringUtil.toInt(key.substring(open + 1, close), -1);
		name = (open < 0 ? key : key.substring(0, open)).trim();
	}

	public boolean is(String settingName) {
		return name.equalsIgnoreCase(settingName);
	}

	public boolean isQuery() {
		return value == null;
	}

	public String getRawValue() {
		return TextUtil.valueOf(value);
	}

	public String getValue() {
		return getRawValue().trim();
	}

	public boolean getBooleanValue() {
		return StringUtil.toBoolean(value, false);
	}

	/**
	 * A value that isn't an int throws EdiException 203, and the message names the setting.
	 */
	public int getIntValue() throws EdiException {
		try {
			return Integer.parseInt(getValue());
		} catch (NumberFormatException e) {
			throw new EdiException(203, "Setting " + name + " needs a number, not \"" + getValue() + "\".");
		}
	}

	public int getIndex() {
		return index;
	}
}
