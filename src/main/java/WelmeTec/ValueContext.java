/*
 * Mutable holder pairing a Column with either one string value or a list of strings, plus a
 * ValueType that starts as UNKNOWN. The other fields are null until set, and setList keeps the
 * caller's own list rather than a copy.
 */
package WelmeTec;

import java.util.List;

public class ValueContext {
	private ConnectionUtils.ValueType type = ConnectionUtils.ValueType.UNKNOWN;
	private Column column;
	private String value;
	private List<String> list;

	public ConnectionUtils.ValueType getType() {
		return type;
	}

	public void setType(ConnectionUtils.ValueType type) {
		this.type = type;
	}

	public Column getColumn() {
		return column;
	}

	public void setColumn(Column column) {
		this.column = column;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public List<String> getList() {
		return list;
	}

	public void setList(List<String> list) {
		this.list = list;
	}
}
