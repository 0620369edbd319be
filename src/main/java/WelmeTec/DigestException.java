/*
 * Wraps a digest failure as a DataException with code Digest.
 */
package WelmeTec;

public class DigestException extends DataException {
	public DigestException(Exception cause) {
		super("Digest", StringUtil.exceptionMessage(cause), cause);
	}
}
