/*
 * Base for entries whose isReusable always gives false; the method is final, so no subclass can
 * change it.
 */
package WelmeTec;

public abstract class TemporaryEntry implements ResolvedEntry {
	public final boolean isReusable() {
		return false;
	}
}
