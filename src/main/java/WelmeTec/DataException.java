/*
 * An unchecked exception keyed by a string code; the int-code constructors store the number as
 * decimal text, so code 5 becomes "5".
 */
package WelmeTec;

import java.io.IOException;

public class DataException extends RuntimeException {
	private final String code;

	public DataException(String code, String message) {
		this(code, message, null);
	}

	public DataException(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public DataException(int code, String message) {
		this(String.valueOf(code), message, null);
	}

	public DataException(IOException cause, int code, String message) {
		this(String.valueOf(code), message, cause);
	}

	public String getCode() {
		return code;
	}
}
