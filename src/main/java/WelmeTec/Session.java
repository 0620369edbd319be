/*
 * A marker type with no methods, created by SessionFactory and handed out by SessionSource.
 */
package WelmeTec;

public interface Session {
}
