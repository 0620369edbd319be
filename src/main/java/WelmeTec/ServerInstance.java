/*
 * A server exposed only through its ServerEnvironment, the single thing this interface asks
 * implementers for.
 */
package WelmeTec;

public interface ServerInstance {
	ServerEnvironment getEnvironment();
}
