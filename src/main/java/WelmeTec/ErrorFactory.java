/*
 * Formats messages with Messages.format and can wrap the result in a DataException carrying a
 * given code.
 */
package WelmeTec;

public class ErrorFactory {
	public static String create(String message, Object[] args) {
		return Messages.format(message, args);
	}

	public static DataException create(String code, String message, Object[] args) {
		return new DataException(code, create(message, args));
	}
}
