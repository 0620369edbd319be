/*
 * Rethrows an EdiException unchecked, keeping its message and its cause.
 */
package WelmeTec;

public class EdiRuntimeException extends RuntimeException {
	public EdiRuntimeException(EdiException cause) {
		super(cause.getMessage(), cause);
	}
}
