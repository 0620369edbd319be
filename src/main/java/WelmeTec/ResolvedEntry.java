/*
 * Reports whether an entry is available and whether it is reusable.
 */
package WelmeTec;

public interface ResolvedEntry {
	boolean isAvailable();

	boolean isReusable();
}
