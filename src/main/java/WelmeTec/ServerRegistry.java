/*
 * Holds one process-wide current server. register replaces it and current reads it, giving null
 * until the first register. The volatile field makes the latest registration visible to every
 * thread that reads it.
 */
package WelmeTec;

public class ServerRegistry {
	private static volatile ServerInstance current;

	public static void register(ServerInstance server) {
		current = server;
	}

	public static ServerInstance current() {
		return current;
	}
}
