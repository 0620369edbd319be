/*
 * Declares the one method that yields a Session by creating it.
 */
package WelmeTec;

public interface SessionFactory {
	Session createSession();
}
