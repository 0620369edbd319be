/*
 * A CommandException that carries only a message.
 */
package WelmeTec;

public class QueryException extends CommandException {
	public QueryException(String message) {
		super(message);
	}
}
