/*
 * Turns an EntryNode into a ResolvedEntry and may throw any exception.
 */
package WelmeTec;

public interface EntryResolver {
	ResolvedEntry resolve(EntryNode node) throws Exception;
}
