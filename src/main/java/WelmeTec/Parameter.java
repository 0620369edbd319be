/*
 * A named, typed parameter value with a public mutable map of string attributes; getAttribute
 * gives null for a missing name.
 */
package WelmeTec;

import java.util.HashMap;
import java.util.Map;

public class Parameter {
	private final String name;
	private final DataType type;
	private final Object value;
	public final Map<String, String> attributes = new HashMap<String, String>();

	public Parameter(String name, DataType type, Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public DataType getType() {
		return type;
	}

	public Object getValue() {
		return value;
	}

	public String getAttribute(String name) {
		return attributes.get(name);
	}
}
