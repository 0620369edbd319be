/*
 * Declares an interface with no members, so implementing it needs nothing.
 */
package WelmeTec;

public interface Configuration {
}
