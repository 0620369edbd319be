/*
 * A checked exception for command failures, with an optional cause.
 */
package WelmeTec;

public class CommandException extends Exception {
	public CommandException(String message) {
		super(message);
	}

	public CommandException(String message, Throwable cause) {
		super(message, cause);
	}
}
