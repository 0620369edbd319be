/*
 * One HttpConnection built from an empty Hashtable of settings; being public static final, the
 * same instance is shared by every caller.
 */
package WelmeTec;

import java.util.Hashtable;

public class SettingsDefaults {
	public static final HttpConnection defaults = new HttpConnection(new Hashtable<String, String>());
}
