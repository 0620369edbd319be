/*
 * An unchecked exception that carries a numeric code with its message.
 */
package WelmeTec;

public class ComponentException extends RuntimeException {
	private final int code;

	public ComponentException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
