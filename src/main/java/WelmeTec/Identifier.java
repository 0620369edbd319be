/*
 * A column or object name in a parsed expression, compared ignoring case and printed as "[name]".
 */
package WelmeTec;

public class Identifier extends Expression {
	private final String name;

	public Identifier(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean matches(String other) {
		return StringUtil.equalsIgnoreCase(name, other);
	}

	public String toString() {
		return "[" + name + "]";
	}
}
