/*
 * Declares one method that hands out a Session; whether it is new or shared is left to
 * implementers.
 */
package WelmeTec;

public interface SessionSource {
	Session getSession();
}
