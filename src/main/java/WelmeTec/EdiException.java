/*
 * A checked IOException that carries a numeric code, such as 201 or 203.
 */
package WelmeTec;

import java.io.IOException;

public class EdiException extends IOException {
	private final int code;

	public EdiException(int code, String message) {
		super(message);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
