/*
 * Log category labels: six fixed categories, any of which can be copied with a user attached.
 * toString gives either the name alone or the name and user joined by "|".
 */
package WelmeTec;

public final class LogCategory {
	public static final LogCategory CERTIFICATES = new LogCategory("Certificates", null);
	public static final LogCategory ENVIRONMENT = new LogCategory("Environment", null);
	public static final LogCategory EXECUTED = new LogCategory("Executed", null);
	public static final LogCategory EXECUTING = new LogCategory("Executing", null);
	public static final LogCategory PAGE = new LogCategory("Page", null);
	public static final LogCategory WARNING = new LogCategory("Warning", null);

	private final String name;
	private final String user;

	private LogCategory(String name, String user) {
		this.name = name;
		this.user = user;
	}

	/**
	 * Returns a new category and leaves the shared constants unchanged: EXECUTED.withUser("svc")
	 * prints "Executed|svc", while EXECUTED still prints "Executed".
	 */
	public LogCategory withUser(String user) {
		return new LogCategory(name, user);
	}

	@Override
	public String toString() {
		// A null or empty user prints the name alone.
		return StringUtil.isNullOrEmpty(user) ? name : name + "|" + user;
	}
}
