/*
 * Collects request settings through setters; send then turns them into one HttpURLConnection
 * exchange and either returns the response body as text or throws DataException. send reads only
 * url, method, body, headers, cookies, user, password, authScheme, userAgent, proxyServer,
 * proxyPort, timeout, allowRedirects and charset. Each send builds a new connection object from
 * the current fields, so settings must be made before the call, and the same object can be sent
 * again. The remaining setters store into the kept map, and only isTestFileByteData reads anything
 * back from it.
 */
package WelmeTec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URI;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// An HTTP request sent with the JDK. Settings that send does not act on are kept as given.
public class HttpRequest {
	/**
	 * charset encodes the body and the Basic token and decodes the response, so one name governs
	 * both directions.
	 */
	private String url, method = "GET", body, user, password, authScheme, userAgent, proxyServer, charset = "UTF-8";
	/**
	 * timeout is in seconds. A proxyPort of 0 means port 80 once proxyServer is set.
	 */
	private int timeout = getDefaultTimeout(), proxyPort;
	private boolean allowRedirects = true;
	/**
	 * Each header is a {name, value} pair kept in the order added; repeated names are all sent.
	 */
	private final List<String[]> headers = new ArrayList<String[]>();
	/**
	 * Cookies are stored already joined as "name=value" text.
	 */
	private final List<String> cookies = new ArrayList<String>();
	/**
	 * send never reads this list; it is only handed out live through getSensitiveHeaders.
	 */
	private final List<String> sensitiveHeaders = new ArrayList<String>();
	private final List<String> configOptions = new ArrayList<String>();
	/**
	 * Each key is the setter name without "set", and calling the same setter again replaces the
	 * stored value.
	 */
	private final Map<String, Object> kept = new HashMap<String, Object>();

	public String send() {
		try {
			// HttpDefaults.proxy gives a direct connection when proxyServer is null or empty. A
			// url that URI.create rejects throws IllegalArgumentException, which the IOException
			// catch below does not wrap.
			HttpURLConnection conn = (HttpURLConnection) URI.create(url).toURL().openConnection(HttpDefaults.proxy(proxyServer, proxyPort));
			conn.setRequestMethod(method);
			conn.setInstanceFollowRedirects(allowRedirects);
			// Seconds become milliseconds, so the default 60 becomes 60000; HttpURLConnection
			// treats 0 as no time limit.
			conn.setConnectTimeout(timeout * 1000);
			conn.setReadTimeout(timeout * 1000);
			if (!StringUtil.isNullOrEmpty(userAgent)) conn.setRequestProperty("User-Agent", userAgent);
			// Basic credentials are sent only when authScheme is "Basic" in any letter case and
			// user is set; user "u" with an empty password gives the token "u:", which is encoded
			// in charset and then in Base64.
			if (StringUtil.equalsIgnoreCase(authScheme, "Basic") && user != null) {
				String token = user + ":" + StringUtil.defaultIfEmpty(password, "");
				conn.setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString(token.getBytes(charset)));
			}
			// All cookies go into one header: addCookie("x","1") and addCookie("y","2") send "x=1;
			// y=2".
			if (!cookies.isEmpty()) conn.setRequestProperty("Cookie", String.join("; ", cookies));
			// addRequestProperty adds a value rather than replacing one, so an Authorization or
			// Cookie entry here is sent alongside the value set above.
			for (String[] h : headers) conn.addRequestProperty(h[0], h[1]);
			// Any non-null body is written, including an empty string.
			if (body != null) {
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(body.getBytes(charset));
				}
			}
			// getResponseCode is the point where the request is actually sent and the status read;
			// network failures surface as IOException.
			int status = conn.getResponseCode();
			// Status 400 and above is read from the error stream, which can be null, so the
			// response text falls back to "".
			InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
			// An unknown charset name fails in Charset.forName with an unchecked exception that is
			// not wrapped as DataException.
			String response = in == null ? "" : new String(in.readAllBytes(), Charset.forName(charset));
			if (in != null) in.close();
			// The error is built after the body is read, so the body is available as {2}; {0} and
			// {1} are the status and its reason phrase, for example 404 and "Not Found".
			if (status >= 400) {
				throw HttpErrorFactory.create("HttpException", "HTTP protocol error. {0} {1}. {2}", new Object[] { status, conn.getResponseMessage(), response });
			}
			return response;
		} catch (IOException ex) {
			// Connection and stream failures become DataException with code "HttpException",
			// keeping the IOException as cause.
			throw new DataException("HttpException", StringUtil.exceptionMessage(ex), ex);
		}
	}

	public void setUrl(String url) { this.url = url; }
	public void setMethod(String method) { this.method = method; }
	public void setBody(String body) { this.body = body; }
	public void addHeader(String name, String value) { headers.add(new String[] { name, value }); }
	/**
	 * The name and value are stored without encoding.
	 */
	public void addCookie(String name, String value) { cookies.add(name + "=" + value); }
	public void setUser(String user) { this.user = user; }
	public void setPassword(String password) { this.password = password; }
	public void setAuthScheme(String authScheme) { this.authScheme = authScheme; }
	public String getAuthScheme() { return authScheme; }
	public void setUserAgent(String userAgent) { this.userAgent = userAgent; }
	public void setTimeout(int seconds) { timeout = seconds; }
	/**
	 * Called from timeout's initializer during construction, so it supplies the starting value
	 * until setTimeout replaces it.
	 */
	public int getDefaultTimeout() { return 60; }
	public void setProxyServer(String server) { proxyServer = server; }
	public void setProxyPort(int port) { proxyPort = port; }
	public void setAllowRedirects(boolean allow) { allowRedirects = allow; }
	public void setCharset(String charset) { this.charset = charset; }
	/**
	 * Returns the live list, so callers add names to it directly.
	 */
	public List<String> getSensitiveHeaders() { return sensitiveHeaders; }
	public void addConfigOption(String option) { configOptions.add(option); }

	/**
	 * These setters only store their value in kept under the setter's name.
	 */
	public void setUseKeepAlive(boolean value) { kept.put("UseKeepAlive", value); }
	public void setLoggingEnabled(boolean value) { kept.put("LoggingEnabled", value); }
	public void setProxyHandler(Proxy value) { kept.put("ProxyHandler", value); }
	public void setProxyAutoDetect(String value) { kept.put("ProxyAutoDetect", value); }
	public void setProxyUser(String value) { kept.put("ProxyUser", value); }
	public void setProxyPassword(String value) { kept.put("ProxyPassword", value); }
	public void setProxySslType(String value) { kept.put("ProxySslType", value); }
	public void setProxyAuthScheme(String value) { kept.put("ProxyAuthScheme", value); }
	public void setProxyExceptions(String value) { kept.put("ProxyExceptions", value); }
	public void setFirewallServer(String value) { kept.put("FirewallServer", value); }
	public void setFirewallPort(int value) { kept.put("FirewallPort", value); }
	public void setFirewallUser(String value) { kept.put("FirewallUser", value); }
	public void setFirewallPassword(String value) { kept.put("FirewallPassword", value); }
	public void setFirewallType(String value) { kept.put("FirewallType", value); }
	public void setSslServerCert(String value) { kept.put("SslServerCert", value); }
	public void setSslClientCert(String value) { kept.put("SslClientCert", value); }
	public void setSslClientCertPassword(String value) { kept.put("SslClientCertPassword", value); }
	public void setSslClientCertSubject(String value) { kept.put("SslClientCertSubject", value); }
	public void setSslClientCertType(String value) { kept.put("SslClientCertType", value); }
	public void setHttpVersion(String value) { kept.put("HttpVersion", value); }
	public void setInBufferSize(int value) { kept.put("InBufferSize", value); }
	public void setLocalHost(String value) { kept.put("LocalHost", value); }
	public void setRetryStatusCodes(int[] value) { kept.put("RetryStatusCodes", value); }
	public void setKeyNotFoundStatusCodes(int[] value) { kept.put("KeyNotFoundStatusCodes", value); }
	public void setPlatformErrors(String[] value) { kept.put("PlatformErrors", value); }
	public void setRetryOnCommonError(boolean value) { kept.put("RetryOnCommonError", value); }
	public void setUsePlatformErrors(boolean value) { kept.put("UsePlatformErrors", value); }
	public void setEncodingSensitiveAttributes(boolean value) { kept.put("EncodingSensitiveAttributes", value); }
	public void setEncodingSensitivePostData(boolean value) { kept.put("EncodingSensitivePostData", value); }
	public void setTestFile(String value) { kept.put("TestFile", value); }
	public void setTestFileIsByteData(boolean value) { kept.put("TestFileIsByteData", value); }
	/**
	 * Is false when the flag was never set or was set to false.
	 */
	public boolean isTestFileByteData() { return Boolean.TRUE.equals(kept.get("TestFileIsByteData")); }
	public void setTestFileGenerator(TestFileGenerator value) { kept.put("TestFileGenerator", value); }
	public void setUseNtlmV1(boolean value) { kept.put("UseNtlmV1", value); }
	public void setKerberosSpn(String value) { kept.put("KerberosSpn", value); }
	public void setKerberosRealm(String value) { kept.put("KerberosRealm", value); }
	public void setKerberosKdc(String value) { kept.put("KerberosKdc", value); }
	public void setKerberosServiceRealm(String value) { kept.put("KerberosServiceRealm", value); }
	public void setKerberosServiceKdc(String value) { kept.put("KerberosServiceKdc", value); }
	public void setKerberosToken(String value) { kept.put("KerberosToken", value); }
	public void setKerberosTicketCache(String value) { kept.put("KerberosTicketCache", value); }
	public void setKerberosKeytabFile(String value) { kept.put("KerberosKeytabFile", value); }
	public void setKerberosEncryptionTypes(String value) { kept.put("KerberosEncryptionTypes", value); }
	public void setKerberosUseTcp(boolean value) { kept.put("KerberosUseTcp", value); }
	public void setLogger(ErrorLogger value) { kept.put("Logger", value); }
	public void setLogFile(String value) { kept.put("LogFile", value); }
	public void setVerbosity(String value) { kept.put("Verbosity", value); }
	public void setHideRequest(boolean value) { kept.put("HideRequest", value); }
	public void setHideResponse(boolean value) { kept.put("HideResponse", value); }
	public void setSensitiveParams(String value) { kept.put("SensitiveParams", value); }
}
