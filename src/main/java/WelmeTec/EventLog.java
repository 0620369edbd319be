/*
 * Holds an enabled flag fixed at construction, plus a locale code and a file name set afterwards.
 */
package WelmeTec;

class EventLog {
	private final boolean enabled;
	private int localeCode;
	private String file;

	EventLog(boolean enabled) {
		this.enabled = enabled;
	}

	void setLocaleCode(int localeCode) {
		this.localeCode = localeCode;
	}

	void setFile(String file) {
		this.file = file;
	}
}
