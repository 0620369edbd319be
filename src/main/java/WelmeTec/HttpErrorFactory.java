/*
 * Passes code, message and arguments unchanged to ErrorFactory.create.
 */
package WelmeTec;

public class HttpErrorFactory {
	public static DataException create(String code, String message, Object[] args) {
		return ErrorFactory.create(code, message, args);
	}
}
