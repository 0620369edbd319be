/*
 * Accepts one log message together with its level and category.
 */
package WelmeTec;

public interface ErrorLogger {
	void log(int level, LogCategory category, String message);
}
