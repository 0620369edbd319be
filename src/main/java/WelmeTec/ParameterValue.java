/*
 * An immutable typed value with a direction.
 */
package WelmeTec;

public class ParameterValue {
	private final DataType type;
	private final Object value;
	private final ParameterDirection direction;

	public ParameterValue(DataType type, Object value, ParameterDirection direction) {
		// A null value always gets type NULL, whatever type was given.
		this.type = value == null ? DataType.NULL : type;
		this.value = value;
		this.direction = direction;
	}

	public DataType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public ParameterDirection getDirection() {
		return direction;
	}

	public String asString(String defaultValue) {
		// Returns defaultValue only for a null value.
		return value == null ? defaultValue : value.toString();
	}
}
