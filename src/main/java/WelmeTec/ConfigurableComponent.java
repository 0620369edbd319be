/*
 * config parses the text into a ConfigEntry before taking syncLock and runs handleConfig while
 * holding it; any setting a subclass doesn't handle fails with EdiException 201.
 */
package WelmeTec;

public class ConfigurableComponent extends ComponentBase {
	public ConfigurableComponent(Object syncObject) {
		super(syncObject);
	}

	public String config(String setting) throws EdiException {
		ConfigEntry entry = new ConfigEntry(setting);
		synchronized (syncLock) {
			return handleConfig(entry);
		}
	}

	protected String handleConfig(ConfigEntry entry) throws EdiException {
		throw new EdiException(201, "Unknown configuration setting.");
	}

	public void fireStatus(int code, String text) {
	}
}
