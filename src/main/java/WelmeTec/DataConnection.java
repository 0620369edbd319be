/*
 * Declares what callers get from a connection: config, pool key, options, logger, logging.
 */
package WelmeTec;

public interface DataConnection {
	DataConnection getConfig();
	String getPoolKey();
	String[] getOptionArray(ConnectionOption option, String[] defaultValue);
	ErrorLogger getLogger();
	void log(int level, LogCategory category, String message);
}
