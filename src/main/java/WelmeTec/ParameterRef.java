/*
 * A parameter in a parsed statement. It is either a named, bound reference that starts with an
 * Input NULL value until setValue, or an unnamed literal holding its value.
 */
package WelmeTec;

public class ParameterRef extends Expression {
	private final String name;
	private final boolean bound;
	private ParameterValue value;

	public ParameterRef(String name) {
		this.name = name;
		this.bound = true;
		this.value = new ParameterValue(DataType.NULL, null, ParameterDirection.Input);
	}

	public ParameterRef(ParameterValue literal) {
		this.name = null;
		this.bound = false;
		this.value = literal;
	}

	public String getName() {
		return name;
	}

	public boolean isBound() {
		return bound;
	}

	public ParameterValue getValue() {
		return value;
	}

	public void setValue(ParameterValue value) {
		this.value = value;
	}

	public String toString() {
		if(bound) return name;
		String s = value.asString("NULL");
		// String literals are quoted with inner quotes doubled: O'Neil prints as 'O''Neil'. A null
		// literal has type NULL, so it prints as NULL without quotes.
		return value.getType() == DataType.STRING ? "'" + s.replace("'", "''") + "'" : s;
	}
}
