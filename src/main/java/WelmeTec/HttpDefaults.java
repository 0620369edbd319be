/*
 * Turns proxy settings into a java.net.Proxy. No server name gives a direct connection; otherwise
 * the result is an HTTP proxy at an unresolved address, using port 80 when the port is zero or
 * below.
 */
package WelmeTec;

import java.net.InetSocketAddress;
import java.net.Proxy;

public class HttpDefaults {
	public static Proxy fromSettings(SettingsSource settings) {
		// The port text goes through parseIntOrDefault with a default of 0, so proxy() then falls
		// back to port 80.
		return proxy(settings.get("ProxyServer"), StringUtil.parseIntOrDefault(settings.get("ProxyPort"), 0));
	}

	static Proxy proxy(String server, int port) {
		if (StringUtil.isNullOrEmpty(server)) return Proxy.NO_PROXY;
		return new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved(server, port > 0 ? port : 80));
	}
}
