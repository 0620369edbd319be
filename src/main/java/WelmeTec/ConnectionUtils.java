/*
 * Gathers static helpers that a connector calls while setting up HTTP traffic and turning parsed
 * SQL into API calls; the class keeps no state, so every result depends only on the arguments and
 * settings sources passed in. Connection settings flow out of a SettingsSource:
 * applyConnectionSettings copies non-empty entries onto an HttpSettings under its own key names,
 * and buildHttpRequest reads much the same entries into a fresh HttpRequest. Both fall back to the
 * KRB5CCNAME environment variable for the Kerberos ticket cache. Filter trees are walked to pull
 * column values, which feed ValueContext operands, URL template expansion and the Integer-keyed
 * tables that collectConditionIndexes fills and fillVector reads. The remaining helpers look up
 * tables, columns, procedure parameters and primary-key indexes, log query progress, and build
 * names and digests.
 */
package WelmeTec;

import java.io.InputStream;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

public class ConnectionUtils {

	/**
	 * Trims and lower-cases the text, then returns true only for "1", "y", "yes" or "true"; for
	 * example " YES " gives true. The explicit false words, any other text, an empty string and
	 * null all give false.
	 */
	public static boolean isTrueValue(String value) {
		if(value != null && value.length() > 0) {
			value = value.trim().toLowerCase();
			if(value.equals("1") || value.equals("y") || value.equals("yes") || value.equals("true")) {
				return true;
			} else if(value.equals("0") || value.equals("n") || value.equals("no") || value.equals("false")) {
				return false;
			} else {
				return false;
			}
		}
		return false;
	}
	
	/**
	 * Tags what a ValueContext operand holds. applyParameterOperand maps a parameter's DataType
	 * onto these values, and applyComparison reports failure when either side is still UNKNOWN.
	 */
	public static enum ValueType {STRING, DATETIME, NUMBER, BOOLEAN, FORMULA, COLUMN, PSEUDOCOLUMN, LIST, NULL, UNKNOWN};
	
	/**
	 * Passes parseOther as false, so an "other" token is kept as an ordinary key instead of being
	 * expanded.
	 */
	public static Hashtable parseSettings(String value) throws Exception {
		return parseSettings(value, false);
	}
	
	/**
	 * Reads name/value tokens from ParameterTokenizer into a Hashtable. When a name appears more
	 * than once, only its first value is kept. Nameless tokens are dropped and a null value is
	 * stored as "". With parseOther set, a non-empty "other" token is parsed as a nested settings
	 * string and merged in.
	 */
	public static Hashtable parseSettings(String value, boolean parseOther) throws Exception {
		Hashtable settings = new Hashtable();
		ParameterTokenizer tok = new ParameterTokenizer(value);
		Token t;
		while((t = tok.nextToken()) != null) {
			// The nested string goes through the one-argument overload, so an "other" inside
			// "other" is not expanded again. Merged keys use put, so they replace earlier plain
			// tokens of the same name, while later plain tokens cannot replace them because of the
			// containsKey check below.
			if(parseOther && StringUtil.equalsIgnoreCase("other", t.name) && !StringUtil.isNullOrEmpty(t.value)) {
				Hashtable otherSettings = parseSettings(t.value);
				Enumeration keys = otherSettings.keys();
				while(keys.hasMoreElements()) {
					String key = (String) keys.nextElement();
					settings.put(key, otherSettings.get(key));
				}
			} else {
				if(t.name == null) continue;
				if(!settings.containsKey(t.name)) {
					settings.put(t.name, t.value == null ? "" : t.value);
				}
			}
		}
		return settings;
	}
	
	/**
	 * Applies the connection setting in the given SettingsSource to the given HttpSettings
	 * 
	 * @param http the HTTP settings to apply the connection settings to
	 * @param settings the connection settings to apply to the HttpSettings
	 * @throws DataException if an internal config option has an empty name or value
	 */
	public static void applyConnectionSettings(HttpSettings http, SettingsSource settings) throws DataException {
		//core settings
		http.put("usehttpkeepalive", "true");
		// Each copy below runs only when the source value is non-empty, so a blank setting leaves
		// whatever the HttpSettings already holds. The exception is "usehttpkeepalive", which is
		// forced to "true" above and replaced only if UseHTTPKeepAlive is set.
		http.put("connectionid", settings.get("_userconnection"));
		// Only a DataConnection carries a config with a pool key; other SettingsSource types leave
		// "connectionpoolkey" unset.
		if(settings instanceof DataConnection) {
			http.put("connectionpoolkey", ((DataConnection)settings).getConfig().getPoolKey());
		}
		// This option is tested against null rather than emptiness, and string concatenation turns
		// it into text. buildHttpRequest reads the same option as an Integer, so the stored value
		// need not be a String.
		if(settings.get(ConnectionOption.HttpInBufferSize) != null) {
			http.put("HttpInBufferSize", ""+settings.get(ConnectionOption.HttpInBufferSize));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("UsePlatformSSLValidator"))) {
			http.put("UsePlatformSSLValidator", settings.get("UsePlatformSSLValidator"));
		}
		//JavaTrustStore
		if (!StringUtil.isNullOrEmpty(settings.get("JavaTrustStorePath"))) {
			http.put("JavaTrustStorePath", settings.get("JavaTrustStorePath"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("JavaTrustStoreType"))) {
			http.put("JavaTrustStoreType", settings.get("JavaTrustStoreType"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("JavaTrustStoreProvider"))) {
			http.put("JavaTrustStoreProvider", settings.get("JavaTrustStoreProvider"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("JavaTrustStorePassword"))) {
			http.put("JavaTrustStorePassword", settings.get("JavaTrustStorePassword"));
		}

		
		
		
		//PageSize
		if (StringUtil.isNullOrEmpty(http.get("PageSize")) && !StringUtil.isNullOrEmpty(settings.get("PageSize"))) {
		    // PageSize is the one setting copied only when the HttpSettings has no value yet, so a
		    // page size already placed on http wins over the connection setting.
		    http.put("PageSize", settings.get("PageSize"));
		}
		//SSL
		if (!StringUtil.isNullOrEmpty(settings.get("SSLCert"))) {
			http.put("SSLCert", settings.get("SSLCert"));
		}
		// SSLServerCert is written to the same "SSLCert" key after SSLCert, so it wins when both
		// are given. buildHttpRequest applies the same preference.
		if (!StringUtil.isNullOrEmpty(settings.get("SSLServerCert"))) {
			http.put("SSLCert", settings.get("SSLServerCert"));
		}
		
		//logging
		if(!StringUtil.isNullOrEmpty(settings.get("Logfile"))) {
			http.put("Logfile", settings.get("Logfile"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("Verbosity"))) {
			http.put("Verbosity", settings.get("Verbosity"));
		}
		//charset
		if(!StringUtil.isNullOrEmpty(settings.get("charset"))) {
			http.put("charset", settings.get("charset"));
		}
		//Firewall
		if (!StringUtil.isNullOrEmpty(settings.get("FirewallServer"))) {
			http.put("firewall_server", settings.get("FirewallServer"));
		}
		// FirewallType is upper-cased, and "NONE" in any letter case is skipped, so "none" leaves
		// firewall_type absent instead of storing it.
		String firewallType = settings.get("FirewallType");
		if (!StringUtil.isNullOrEmpty(firewallType) && !firewallType.toUpperCase().equals("NONE")) {
			http.put("firewall_type", firewallType.toUpperCase());
		}
		if (!StringUtil.isNullOrEmpty(settings.get("FirewallUser"))) {
			http.put("firewall_user", settings.get("FirewallUser"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("FirewallPassword"))) {
			http.put("firewall_password", settings.get("FirewallPassword"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("FirewallPort"))) {
			http.put("firewall_port", settings.get("FirewallPort"));
		}
		
		//Proxy
		if (!StringUtil.isNullOrEmpty(settings.get("ProxyAutoDetect"))) {
			// The proxy auto-detect and auth scheme values are upper-cased before storing; the
			// other proxy fields keep their case.
			http.put("proxy_auto", settings.get("ProxyAutoDetect").toUpperCase());
		}
		if (!StringUtil.isNullOrEmpty(settings.get("ProxyAuthScheme"))) {
			http.put("proxy_authscheme", settings.get("ProxyAuthScheme").toUpperCase());
		}
		if (!StringUtil.isNullOrEmpty(settings.get("ProxySSLType"))) {
			http.put("proxy_ssltype", settings.get("ProxySSLType"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("ProxyServer"))) {
			http.put("proxy_server", settings.get("ProxyServer"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("ProxyUser"))) {
			http.put("proxy_user", settings.get("ProxyUser"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("ProxyPassword"))) {
			http.put("proxy_password", settings.get("ProxyPassword"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("ProxyPort"))) {
			http.put("proxy_port", settings.get("ProxyPort"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("ProxyExceptions"))) {
			http.put("proxy_exceptions", settings.get("ProxyExceptions"));
		}
		
		
		// From here the keys are renamed on the way across, for example Timeout becomes "timeout"
		// and HTTPTestFile becomes "__httptestfile", so readers of the HttpSettings must use the
		// new names.
		if(!StringUtil.isNullOrEmpty(settings.get("Timeout"))) {
			http.put("timeout", settings.get("Timeout"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("HTTPTestFile"))) {
			http.put("__httptestfile", settings.get("HTTPTestFile"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("GenerateHTTPTestFile"))) {
			http.put("__genhttptestfile", settings.get("GenerateHTTPTestFile"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("GenerateHTTPTestFileParams"))) {
			http.put("__genhttptestfileparams", settings.get("GenerateHTTPTestFileParams"));
		}
		
		//Security API's
		if (!StringUtil.isNullOrEmpty(settings.get("UseHTTPLight"))) {
			// UseHTTPLight is stored under "UsePlatformHTTP", the name that buildHttpRequest
			// checks when it adds the platform HTTP client option.
			http.put("UsePlatformHTTP", settings.get("UseHTTPLight"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("UseManagedSecurityAPI"))) {
			http.put("usemanagedsecurityapi", settings.get("UseManagedSecurityAPI"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("UseInternalSecurityAPI"))) {
			http.put("useinternalsecurityapi", settings.get("UseInternalSecurityAPI"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("UseNTLMv1"))) {
			http.put("usentlmv1", settings.get("UseNTLMv1"));
		}
		// A non-empty UseHTTPKeepAlive replaces the "true" written at the start of this method.
		if(!StringUtil.isNullOrEmpty(settings.get("UseHTTPKeepAlive"))) {
			http.put("usehttpkeepalive", settings.get("UseHTTPKeepAlive"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("RecordToFile"))) {
			http.put("recordtofile", settings.get("RecordToFile"));
		}
		
		//Kerberos
		if (!StringUtil.isNullOrEmpty(settings.get("kerberosspn"))) {
			http.put("kerberosspn", settings.get("kerberosspn"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("kerberostoken"))) {
			http.put("kerberostoken", settings.get("kerberostoken"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("kerberoskeytabfile"))) {
			http.put("kerberoskeytabfile", settings.get("kerberoskeytabfile"));
		}
		// An explicit ticket cache wins. Otherwise the KRB5CCNAME environment value is used, but
		// only when it names a file that exists, so a stale variable is ignored.
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosTicketCache"))) {
			http.put("KerberosTicketCache", settings.get("KerberosTicketCache"));
		} else {
			String kdcache = getEnvironmentValue("KRB5CCNAME", null, settings.getLogger());
			if (!StringUtil.isNullOrEmpty(kdcache) && StringUtil.fileExists(kdcache)) { // only use KRB5CCNAME if the path exists
				http.put("KerberosTicketCache", kdcache);
			}
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosKDC"))) {
			http.put("KerberosKDC", settings.get("KerberosKDC"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosKDCPort"))) {
			http.put("KerberosKDCPort", settings.get("KerberosKDCPort"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosRealm"))) {
			http.put("KerberosRealm", settings.get("KerberosRealm"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosServiceKDC"))) {
			http.put("KerberosServiceKDC", settings.get("KerberosServiceKDC"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosServiceKDCPort"))) {
			http.put("KerberosServiceKDCPort", settings.get("KerberosServiceKDCPort"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosServiceRealm"))) {
			http.put("KerberosServiceRealm", settings.get("KerberosServiceRealm"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosIntermediateRealms"))) {
			http.put("KerberosIntermediateRealms", settings.get("KerberosIntermediateRealms"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosIntermediateKDCHosts"))) {
			http.put("KerberosIntermediateKDCHosts", settings.get("KerberosIntermediateKDCHosts"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosIntermediateKDCPorts"))) {
			http.put("KerberosIntermediateKDCPorts", settings.get("KerberosIntermediateKDCPorts"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("KerberosUseTCP"))) {
			http.put("KerberosUseTCP", settings.get("KerberosUseTCP"));
		}
		
		//OAuth
		if (!StringUtil.isNullOrEmpty(settings.get("OAuthTokenLeaseTime"))) {
			http.put("OAuthTokenLeaseTime", settings.get("OAuthTokenLeaseTime"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("webservertimeout"))) {
			http.put("webservertimeout", settings.get("webservertimeout"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("SSLClientCertType"))) {
			http.put("SSLClientCertType", settings.get("SSLClientCertType"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("SSLClientCert"))) {
			http.put("SSLClientCert", settings.get("SSLClientCert"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("SSLClientCertPassword"))) {
			http.put("SSLClientCertPassword", settings.get("SSLClientCertPassword"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("SSLClientCertSubject"))) {
			http.put("SSLClientCertSubject", settings.get("SSLClientCertSubject"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("SupportEnhancedSQL"))) {
			http.put("SupportEnhancedSQL", settings.get("SupportEnhancedSQL"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("ReturnCatalog"))) {
			http.put("ReturnCatalog", settings.get("ReturnCatalog"));
		}
		if (!StringUtil.isNullOrEmpty(settings.get("ReturnSchema"))) {
			http.put("ReturnSchema", settings.get("ReturnSchema"));
		}
		//cookies
		if(!StringUtil.isNullOrEmpty(settings.get("cookies"))) {
			//first try to parse the cookie string out
			ConnectionUtils.applyCookies(settings.get("cookies"), http);
		}
		//basicauth (oauth)
		if(!StringUtil.isNullOrEmpty(settings.get("oauthpasswordgrantmode"))) {
			// Any non-empty grant mode other than "Basic" (compared ignoring case) selects sending
			// credentials in the post data; an empty setting writes no other_options at all.
			if(StringUtil.equalsIgnoreCase(settings.get("oauthpasswordgrantmode"), "Basic")) {
				http.put("other_options", "useBasicAuthToGetToken");
			} else {
				http.put("other_options", "sendAuthViaPostData");
			}
		}
		
		//OAuth
		if(!StringUtil.isNullOrEmpty(settings.get("OEMOAuthSuccess"))) {
			http.put("OEMOAuthSuccess", settings.get("OEMOAuthSuccess"));
		}
		if(!StringUtil.isNullOrEmpty(settings.get("OEMOAuthFailure"))) {
			http.put("OEMOAuthFailure", settings.get("OEMOAuthFailure"));
		}
		
		// UserAgent
		if(!StringUtil.isNullOrEmpty(settings.get("UserAgent"))) {
			http.put("UserAgent", settings.get("UserAgent"));
		}

		// Internal Config Params
		for(String key : settings.getKeys()){
			// Keys must start with lower-case "intconfig"; the prefix is then cut by the length of
			// "IntConfig", which is also nine characters. For example, key "intconfigfoo" with
			// value "1" adds "foo=1".
			if(key != null && key.startsWith("intconfig")){
				String name = key.substring("IntConfig".length());
				String val = settings.get(key);
				// A bare "intconfig" key or an empty value throws. By then http has already
				// received every setting applied above, so a caller catching this sees a partly
				// filled HttpSettings.
				if (StringUtil.isNullOrEmpty(name) || StringUtil.isNullOrEmpty(val)) {
					throw new DataException("Connection Exception", "Internal config name and value cannot be empty.");
				}

				// Every internal config entry is put under the same "internalconfig#" key, one put
				// per entry.
				http.put("internalconfig#", name + "=" + val);
			}
		}
		
		//RetryStatusCodes
		if (!StringUtil.isNullOrEmpty(settings.get("RetryStatusCodes"))) {
			http.put("RetryStatusCodes", settings.get("RetryStatusCodes"));
		}
		
		//KeyNotFoundStatusCodes
		if (!StringUtil.isNullOrEmpty(settings.get("KeyNotFoundStatusCodes"))) {
			http.put("KeyNotFoundStatusCodes", settings.get("KeyNotFoundStatusCodes"));
		}
		
		//PlatformErrors
		if (!StringUtil.isNullOrEmpty(settings.get("PlatformErrors"))) {
			http.put("PlatformErrors", settings.get("PlatformErrors"));
		}
		
		
		//Custom headers
		if(!StringUtil.isNullOrEmpty(settings.get("customheaders"))) {
			// The settings text may hold the four literal characters backslash-r-backslash-n
			// instead of a real line break; these are turned into newlines before splitting, and
			// any leftover carriage returns are stripped per line.
			String[] params = StringUtil.split(StringUtil.replace(settings.get("customheaders"), "\\r\\n", "\n"), '\n');
			for(int q = 0; q < params.length; q++) {
				params[q] = params[q].replace("\r", "");
				int index = params[q].indexOf(':');
				// A line is used only when its colon is not the first character and something
				// follows the colon, so ":x" and "X-A:" are skipped. For "X-A: b" the name is
				// "X-A" and the single space after the colon is dropped, giving value "b".
				if(index > 0 && params[q].length() > index + 1) {
					http.put("header:name#", params[q].substring(0, index));
					int offset = 0;
					if(params[q].charAt(index + 1) == ' ') offset = 1;
					http.put("header:value#", params[q].substring(index + 1 + offset));
				}
			}
		}
		
		if(!StringUtil.isNullOrEmpty(settings.get("customurlparams"))) {
		    http.put("customurlparams", settings.get("customurlparams"));
		}
		
		// Joins the sensitive URL and body parameter names into one comma-separated list. The key
		// is always written, even when both lists are empty and the text is "".
		StringBuilder sb = new StringBuilder();
		for(String item : SensitiveParams.getUrlParams()) {
			if(sb.length() > 0) sb.append(",");
			sb.append(item);
		}
		for(String item : SensitiveParams.getBodyParams()) {
			if(sb.length() > 0) sb.append(",");
			sb.append(item);
		}
		http.put("sensitiveurlparams", sb.toString());
		
		// Only the four app names listed here, compared ignoring case, set the app flag and copy
		// the name; any other value, or none, leaves both keys unset.
		String app = settings.get("CDataApp");
		if (StringUtil.equalsIgnoreCase(app, "CloudHub") || StringUtil.equalsIgnoreCase(app, "DataSync") 
				|| StringUtil.equalsIgnoreCase(app, "ArcESB") || StringUtil.equalsIgnoreCase(app, "APIServer")) {
			http.put("IsCDataApp", "true");
			http.put("CDataApp", app);
		}
	}
	
	/**
	 * Returns true if the HTTPTestFile or GenerateHTTPTestFile setting is set for the given connection
	 * @param connection the connection to check
	 * @return true if the HTTPTestFile has been set; otherwise, false
	 */
	public static boolean hasHttpTestFile(SettingsSource connection) {
		// Either setting alone is enough for true; both must be null or empty for false.
		return !StringUtil.isNullOrEmpty(connection.get("HTTPTestFile")) || !StringUtil.isNullOrEmpty(connection.get("GenerateHTTPTestFile"));
	}
	
	/**
	 * Applies the given cookies to the given HttpSettings
	 * @param cookies the cookies to apply
	 * @param http the HttpSettings to apply the cookies to
 	 * @throws DataException 
	 */
	public static void applyCookies(String cookies, HttpSettings http) throws DataException {
		// Splits on ';' and trims each piece; pieces without '=' are skipped. The name is the text
		// before the first '=' and the value is the rest, or "" when '=' is last. The index passed
		// on is the piece's position in the split array, so for "a=1; junk; b=" cookie a gets
		// index 0 and b gets index 2 with an empty value.
		String[] cookieArr = StringUtil.split(cookies, ';');
		for(int i = 0; i < cookieArr.length; i++) {
			cookieArr[i] = cookieArr[i].trim();
			if(cookieArr[i].indexOf('=') > -1) {
				String cookieName = cookieArr[i].substring(0, cookieArr[i].indexOf('='));
				String cookieVal = "";
				if(cookieArr[i].indexOf('=') < cookieArr[i].length() - 1) {
					cookieVal = cookieArr[i].substring(cookieArr[i].indexOf('=') + 1);
				}
				applyCookie(http, cookieName, cookieVal, i);
			}
		}
	}
	
	/**
	 * A count of zero or more stores the cookie at that index through putIndexed; a negative count
	 * uses the "#" keys instead. applyCookies always passes a loop index, so it only takes the
	 * indexed path.
	 */
	private static void applyCookie(HttpSettings settings, String name, String value, int count) throws DataException {
		if(count > -1) {
			settings.putIndexed("cookiename", name, count);
			settings.putIndexed("cookievalue", value, count);
		} else {
			settings.put("cookiename#", name);
			settings.put("cookievalue#", value);
		}
	}
	
	/**
	 * Wraps the value in double quotes only when it contains '=' or ';', doubling any quotes
	 * inside. For example a=b"c becomes "a=b""c". Null, empty text and text without those two
	 * characters come back unchanged, even if they contain quotes.
	 */
	public static String quoteValue(String value) {
		boolean quote = (value != null && value.length() > 0 && (value.indexOf('=') > -1 || value.indexOf(';') > -1));
		if(!quote) return value;
		
		StringBuilder sb = new StringBuilder();
		sb.append('"');
		sb.append(value.replaceAll("\"", "\"\""));
		sb.append('"');
		return sb.toString();
	}
	
	/**
	 * Collects candidate expressions for a given column name within a query filter or join condition.
	 *
	 * @param expression The expression to collect term values from.
	 * @param columnName The column name to look for.
	 * @return An array of nodes that represent values that <tt>columnName</tt> should match.
	 */
	static Node[] collectMatchingTerms(Expression expression, String columnName) throws Exception {
		// Walks the tree breadth-first with the Vector as a queue. Both sides of every
		// LogicalExpression are queued whether the operator is AND or OR, and any other node type
		// is ignored. Returns null for a null expression and an empty array when nothing matches.
		if(expression == null) return null;
		
		Vector v = new Vector();
		v.add(expression);
		
		List terms = new ArrayList();
		while(v.size() > 0) {
			Node n = (Node) v.remove(0);
			if(n instanceof Comparison) {
				Comparison compare = (Comparison) n;
				if(compare.getLeft() instanceof ColumnRef) {
					if(((Identifier)compare.getLeft()).matches(columnName)) {
						// For IN, each list item becomes its own term. For every other operator
						// (for example <, != or LIKE) the right side is added as is, so callers
						// must check the operator themselves.
						if(compare.getOperator() == Operator.IN) {
							ExpressionList inList = (ExpressionList) compare.getRight();
							Node[] inListValues = inList.getItems();
							for(int i = 0; i < inListValues.length; i++) {
								terms.add(inListValues[i]);
							}
						} else {
							terms.add(compare.getRight());
						}
					}
				}
			} else if(n instanceof LogicalExpression) {
				v.add(((LogicalExpression)n).getLeft());
				v.add(((LogicalExpression)n).getRight());
			}
		}
		return (Node[]) terms.toArray(new Node[terms.size()]);
	}
	
	/**
	 * Finds the first value for a given column name within a query filter or join condition.
	 *
	 * @param expression The expression to collect term values from.
	 * @param columnName The column name to look for.
	 * @param matchLikeOnly Only return matches from a LIKE match
	 * @return The first node that represents a value that <tt>columnName</tt> should match; otherwise, null.
	 */
	public static Node findFirstMatchingTerm(Expression expression, String columnName, boolean matchLikeOnly) throws Exception {
		// Uses the same breadth-first queue as collectMatchingTerms, so a match nearer the root is
		// found before a deeper one. For "a = 1 AND (b = 2 OR a = 3)" and column a, the result is
		// the node for 1. Only comparisons with the column on the left are considered.
		if(expression == null) return null;
		
		Vector v = new Vector();
		v.add(expression);
		
		while(v.size() > 0) {
			Node n = (Node) v.remove(0);
			if(n instanceof Comparison) {
				Comparison compare = (Comparison) n;
				if(compare.getLeft() instanceof ColumnRef) {
					if(((Identifier)compare.getLeft()).matches(columnName)) {
						if(!matchLikeOnly || (matchLikeOnly && (compare.getOperator() == Operator.LIKE))) {
							return compare.getRight();
						}
					}
				}
			} else if(n instanceof LogicalExpression) {
				v.add(((LogicalExpression)n).getLeft());
				v.add(((LogicalExpression)n).getRight());
			}
		}
		return null;
	}
	
	/**
	 * Finds the parameter for a given ParamRef within a parameter list
	 * by checking the Parameter name.
	 *
	 * @param parms The parameter list object to search for a matching Parameter
	 * @param paramRef The ParamRef object to search for in the parameter list
	 * @return The Parameter instance for a given ParamRef if found; otherwise, null.
	 */
	public static Parameter findParameter(ParameterList parms, ParameterRef paramRef) {
		// Returns the first parameter in list order whose name matches. A leading '@' on the
		// reference name is skipped (only when the name is longer than one character), but the
		// parameter's own name is compared from its start. A null list gives null.
		Parameter parm;
		int numParms = (parms == null ? 0 : parms.size());
		for(int i = 0; i < numParms; i++) {
			parm = parms.get(i);
			String paramName = paramRef.getName();
			if(paramName.length() > 1 && '@' == paramName.charAt(0)) {
				if(StringUtil.regionMatches(paramName, 1, parm.getName(), 0)) {
					return parm;
				}
			} else {
				if(StringUtil.regionMatches(paramName, 0, parm.getName(), 0)) {
					return parm;
				}
			}
		}
		return null;
	}

	/**
	 * Binds the given parameters to the given query
	 * @param selectStmt the query to bind the parameters to
	 * @param parms the parameters to bind to the query
	 * @param direction the direction of the bound parameters
	 * @throws Exception 
	 */
	public static void bindParameters(Query selectStmt, ParameterList parms, ParameterDirection direction) throws Exception {
		// Does nothing when the query or its statement is null. Only references that report
		// isBound are filled; each one must have a parameter of the same name in parms, or a
		// DataException names the missing one. parms must be non-null whenever a bound reference
		// exists.
		if(selectStmt != null && selectStmt.getStatement() != null) {
			ObjectList<ParameterRef> paramRefs = selectStmt.getStatement().getParameters();
			if(paramRefs != null) {
				for(ParameterRef paramRef : paramRefs) {
					if(!paramRef.isBound()) continue;
					
					Parameter parm = findParameterByName(parms, paramRef.getName());
					if(parm == null)
						throw new DataException("CDataStatement", ErrorFactory.create("Unable to bind the parameter: {0}.", new Object[]{paramRef.getName()}));
					// The value carries the parameter's own type and value together with the
					// direction the caller passed, for every reference bound in this call.
					paramRef.setValue(new ParameterValue(parm.getType(), parm.getValue(), direction));
				}
			}
		}
	}
	
	/**
	 * Logs a successful page for the given connection
	 * @param api the HTTP connection that has produced the page
	 * @param nextPage the next page of results
	 * @param resultCount the number of results in the page
	 * @param startTime the start time of the query (used to calculate how long the query took)
	 */
	public static void logPageSuccess(HttpConnection api, String nextPage, long resultCount, long startTime) {
		// The elapsed time is now minus startTime in milliseconds; a page of 50 rows begun 1200 ms
		// ago logs "Page successful: 50 results (1200 ms)". A next-page marker is added only when
		// non-null, and it is abbreviated first.
		StringBuilder sb = new StringBuilder();
		sb.append(Messages.format("Page successful: {0} results ({1} ms)", resultCount, (System.currentTimeMillis() - startTime)));
		if(nextPage != null) {
			sb.append(" ").append(Messages.format("NextPage: [{0}]", new Object[] { StringUtil.abbreviate(nextPage) }));
		}
		api.log(2, LogCategory.PAGE, sb.toString());
	}
	
	/**
	 * Logs information about the given query for the given connection
	 * @param conn the connection logging the query
	 * @param query the query being executed
	 * @param querymode metadata about the query
	 */
	public static void logExecutingQuery(DataConnection conn, String query, int querymode) {
		// Skips all message building when the connection has no logger. Only the first mode that
		// applies is added, checked in the order schema-only, key info, single row.
		if(conn.getLogger() == null) return;

		StringBuilder sb = new StringBuilder();
		sb.append(Messages.format("Executing query: [{0}]", new Object[] {query}));
		if(QueryModes.isSchemaOnly(querymode)) {
			sb.append(" ").append(Messages.format("Mode: [Schema Only]"));
		} else if(QueryModes.isKeyInfo(querymode)) {
			sb.append(" ").append(Messages.format("Mode: [Key Info]"));
		} else if(QueryModes.isSingleRow(querymode)) {
			sb.append(" ").append(Messages.format("Mode: [Single Row]"));
		}
		conn.log(2, LogCategory.EXECUTING, sb.toString());
	}
	
	/**
	 * Logs information about the given query for the given connection
	 * @param conn the connection logging the query
	 * @param query the query being executed
	 * @param querymode metadata about the query
	 * @param resultCount the number of results found in the query
	 * @param startTime the start time of the query (used to calculate how long the query took)
	 */
	public static void logExecutedQuery(DataConnection conn, Query query, int querymode, long resultCount, long startTime) {
		// Uses getQueryText, so a query built without text is logged from its statement. A result
		// count is shown only for a query with a select clause and a count of zero or more;
		// otherwise just the elapsed milliseconds are logged, so a negative count stands for "not
		// known".
		if(conn.getLogger() == null) return;
		StringBuilder sb = new StringBuilder();
		sb.append(Messages.format("Executed query: [{0}]", new Object[] { getQueryText(query) }));
		if(QueryModes.isSchemaOnly(querymode)) {
			sb.append(" ").append(Messages.format("Mode: [Schema Only]"));
		} else if(QueryModes.isKeyInfo(querymode)) {
			sb.append(" ").append(Messages.format("Mode: [Key Info]"));
		} else if(QueryModes.isSingleRow(querymode)) {
			sb.append(" ").append(Messages.format("Mode: [Single Row]"));
		}
		if(query.getSelectClause() != null && resultCount >= 0) {
			sb.append(" ").append(Messages.format("Success: {0} results ({1} ms)", resultCount, (System.currentTimeMillis() - startTime)));
		} else {
			sb.append(" ").append(Messages.format("Success: ({0} ms)", (System.currentTimeMillis() - startTime)));
		}
		conn.log(2, LogCategory.EXECUTED, sb.toString());
	}
	
	/**
	 * Returns the query text for the given Query query
	 * @param query the query to get the query text from
	 * @return the query text
	 */
	public static String getQueryText(Query query) {
		// Falls back to the statement's toString when the text is null or empty; if both are
		// missing, the empty or null text is returned.
		String text = query.getText();
		if(StringUtil.isNullOrEmpty(text) && query.getStatement() != null) {
			text = query.getStatement().toString();
		}
		return text;
	}
	
	public static Parameter findParameterByName(ParameterList params, String name) {
		for(int i = 0; i < params.size(); i++) {
			Parameter p = params.get(i);
			if(p == null) continue;
			int sindex = name.startsWith("@") ? 1 : 0;
			String pname = p.getName();
			int pindex = pname.startsWith("@") ? 1 : 0;
			if(StringUtil.regionMatches(name, sindex, pname, pindex)) {
				return p;
			}
		}
		return null;
	}
	
	/**
	 * Adds the UTF-16 code units as numbers and returns the decimal sum; "ab" gives 97 + 98 =
	 * "195". The sum ignores order, so "ab" and "ba" give the same text.
	 */
	public static String checksumString(String str) {
		long sum = 0;
		for(int i = 0 ; i < str.length() ; i++) {
		    sum += str.charAt(i);
		}
		return ""+sum;
	}
	
	/**
	 * Names of 15 characters or fewer are kept as built; a longer one is replaced by "rsbexpr"
	 * followed by checksumString of the full name, which keeps the result short.
	 */
	public static String buildExpressionName(ExpressionNode snode) {
		StringBuffer sb = new StringBuffer();
		appendExpressionName(snode, sb);
		String result = sb.toString();
		if (result.length() > 15)
			result = "rsbexpr"+ConnectionUtils.checksumString(result);
		return result;
	}

	/**
	 * Builds a name depth-first: an underscore separates parts, nested expression nodes add their
	 * own name and children, and placeholders add nothing. Identifiers contribute their name;
	 * other nodes contribute their value as text, or "" if reading it throws. Each leaf part goes
	 * through escapeName.
	 */
	private static void appendExpressionName(ExpressionNode enode, StringBuffer sb) {
		if(sb.length() > 0) sb.append("_");
		sb.append(enode.getName());
		List<Node> children = enode.getChildren();
		for(Node n : children) {
			if(n instanceof ExpressionNode) {
				appendExpressionName((ExpressionNode)n, sb);
			} else if(!(n instanceof Placeholder)) {
				String str = "";
				if(n instanceof Identifier) {
					str = ((Identifier)n).getName();
				} else {
					try {str = n.getValue().asString("");} catch(Exception ex) {}
				}
				sb.append("_" + escapeName(str));
			}
		}
	}
	
	private static String escapeName(String str) {
		return StringUtil.sanitize(str);
	}
	
	public static boolean isNumber(Object obj) {
	    return obj instanceof Number;
	}
	
	/**
	 * Any parse failure becomes a DataException that quotes the text and keeps the cause, whether
	 * from null, "", "12a" or a value past the int range such as "3000000000".
	 */
	public static int parseIntOrFail(String intString) throws DataException {
		try {
			return Integer.parseInt(intString);
		}
		catch(Exception ex) {
			throw new DataException("rsb:parseint", ErrorFactory.create("The value {0} is not a valid integer.", new Object[] { intString }), ex);
		}
	}
	
	/**
	 * Only the listed JDBC codes get NUMBER, DATETIME or BOOLEAN. Every other code, including
	 * NUMERIC, REAL and BIT, falls through to STRING, as the binary and object codes do
	 * explicitly.
	 */
	public static DataType toValueType(int type) {
		switch(type) {
		case Types.SMALLINT:
		case Types.TINYINT:
		case Types.BIGINT:
		case Types.INTEGER:
		case Types.FLOAT:
		case Types.DOUBLE:
		case Types.DECIMAL:
			return DataType.NUMBER;

		case Types.TIME:
		case Types.DATE:
		case Types.TIMESTAMP:
			return DataType.DATETIME;

		case Types.BOOLEAN:
			return DataType.BOOLEAN;

		case Types.VARBINARY:
		case Types.VARCHAR:
		case Types.BINARY:
		case Types.JAVA_OBJECT:
		case Types.BLOB:
			return DataType.STRING;

		default:
			return DataType.STRING;
		}
	}
	
	/**
	 * Drops select-list columns whose name equals, ignoring case, a name in customColumns. This
	 * applies only to an explicit column list, not SELECT *. When nothing is dropped the same
	 * request object is returned. Otherwise a new request is built around a cloned query with the
	 * same mode, limit, offset and extra data. For "SELECT a, b, c" with custom column b, the new
	 * request selects a and c.
	 */
	public static QueryRequest removeColumns(QueryRequest request, ColumnSet customColumns) throws DataException {
		if(customColumns != null) {
			Query originalQuery = request.getQuery();
			if(originalQuery.getSelectClause() != null && !originalQuery.getSelectClause().isStar() && originalQuery.getSelectClause().getColumns() != null) {
				ObjectList<Identifier> select = originalQuery.getSelectClause().getColumns();
				ObjectList<Identifier> modSelect = new ObjectList<Identifier>();
				for(Identifier expr : select) {
					boolean found = false;
					for(int j = 0; j < customColumns.size(); j++) {
						if(StringUtil.equalsIgnoreCase(customColumns.getColumn(j).getColumnName(), expr.getName())) {
							found = true; break;
						}
					}
					if(!found) {
						modSelect.add(expr);
					}
				}
				//if we removed some of the columns, then update the request
				if(select.size() != modSelect.size()) {
					Query modifiedQuery = (Query) originalQuery.clone();
					modifiedQuery.getSelectClause().setColumns(modSelect);
					QueryRequest modRequest = new QueryRequest(modifiedQuery, request.getMode(), request.getLimit(), request.getOffset());
					modRequest.setExtra(request.getExtra());
					return modRequest;
				}
			}
		}
		return request;
	}

	public static int identity(int value) {
		return value;
	}
	
	/**
	 * Convenience method for determining Java Type name of a Java Class
	 * @param clz	The Class
	 * @return		The String value of the Java Type name
	 */
	@SuppressWarnings({ "rawtypes" })
	public static String javaTypeName(java.lang.Class clz) {
		// Maps a class to a type name. Byte and Short share "int" with Integer. Timestamp and
		// LocalDateTime give "datetime". byte[] and any InputStream subtype give "binary". Every
		// other class, including String and java.util.Date, gives "string". A null class gives
		// null.
		if (clz == null) return null;
		String result = null;
		if (clz.equals(java.lang.Integer.TYPE) ||
				clz.equals(java.lang.Integer.class)) {
			result = "int";
		} else if (clz.equals(Byte.TYPE) || clz.equals(Byte.class)) {
			result = "int";
		} else if (clz.equals(Long.TYPE) || clz.equals(Long.class)) {
			result = "long";
		} else if (clz.equals(Float.TYPE) || clz.equals(Float.class)) {
			result = "float";
		} else if (clz.equals(Double.TYPE) || clz.equals(Double.class)) {
			result = "double";
		} else if (clz.equals(java.sql.Date.class)) {
			result = "date";
		} else if (clz.equals(java.sql.Time.class)) {
			result = "time";
		} else if (clz.equals(java.sql.Timestamp.class) || clz.equals(java.time.LocalDateTime.class)) {
			result = "datetime";
		} else if (clz.equals(Short.TYPE) || clz.equals(Short.class)) {
			result = "int";
		} else if (clz.equals(Boolean.TYPE) || clz.equals(Boolean.class)) {
			result = "boolean";
		} else if (clz.equals(BigDecimal.class)) {
			result = "decimal";
		} else if (clz.equals(byte[].class) || InputStream.class.isAssignableFrom(clz)) {
			result = "binary";
		} else {
			result = "string";
		}
		return result;
	}
	
	/**
	 * Any failure from the source is wrapped as a DataException with its message. A null or empty
	 * column array is also an error that names the table, so callers never receive an empty
	 * result.
	 */
	public static Column[] listColumns(SettingsSource c,
			String catalog, String schema, String table) throws DataException {
		Column[] cols = null;
		try {
			cols = c.listColumns(catalog, schema, table);
		} catch(Exception ex) {
			throw new DataException("ListColumns", StringUtil.exceptionMessage(ex), ex);
		}
		if (cols == null || cols.length == 0) {
			throw ErrorFactory.create("ListColumns", "A table could not be found that matches {0}.", new Object[] { table });
		}
		return cols;
	}
	
	public static ProcedureParameter[] listProcedureParameters(MetadataSource conn, String procedure) throws DataException {
		return listProcedureParameters(conn, null, null, procedure);
	}
	
	/**
	 * The MetadataSource must hold an HttpConnection under "connection"; any other object there
	 * fails the cast.
	 */
	public static ProcedureParameter[] listProcedureParameters(MetadataSource conn, String catalog, String schema, String procedure) throws DataException {
		return listProcedureParameters((HttpConnection) conn.get("connection"), catalog, schema, procedure);
	}
	
	/**
	 * Like listColumns, it wraps lookup failures and treats a null or empty result as a missing
	 * procedure, so a successful return always has at least one parameter.
	 */
	public static ProcedureParameter[] listProcedureParameters(HttpConnection conn, 
			String catalog, String schema, String procedure) throws DataException {
		ProcedureParameter[] parms = null;
		try {
			parms = conn.listProcedureParameters(catalog, schema, procedure);
		} catch(Exception ex) {
			throw new DataException("ListSpParameters", StringUtil.exceptionMessage(ex), ex);
		}
		if(parms == null || parms.length == 0) {
			throw ErrorFactory.create("ListSpParameters", "The procedure '{0}' does not exist.", new Object[] { procedure });
		}
		return parms;
	}

	public static ColumnSet getColumnSet(SettingsSource api, TableName table)  throws DataException {
		return getColumnSet(api, table.getCatalog(), table.getSchema(), table.getName());
	}
	
	public static ColumnSet getColumnSet(MetadataSource api, String tableName) throws DataException {
		return getColumnSet(api, null, null, tableName);
	}
	
	/**
	 * Goes through the HttpConnection stored under "connection" and then through listColumns, so a
	 * missing table raises the same error as listColumns.
	 */
	public static ColumnSet getColumnSet(MetadataSource api, String catalog, String schema, String tableName) throws DataException {
		return getColumnSet((HttpConnection) api.get("connection"), catalog, schema, tableName);
	}
	
	public static ColumnSet getColumnSet(SettingsSource api, String catalog, String schema, String tableName) throws DataException {
		return new ColumnSet(listColumns(api, catalog, schema, tableName));
	}
	
	public static TableResult listTables(SettingsSource conn, String tableName, boolean loadViews) throws DataException {
		return listTables(conn, null, null, tableName, loadViews, false);
	}
	
	/**
	 * An HttpConnection answers through its own listing calls, with views included only when
	 * loadViews is set. Any other source lists tables and, if asked, views, and its failures are
	 * wrapped. The name must then appear exactly once. If it is in neither list the call fails, if
	 * it is in both it fails as ambiguous, and otherwise the table entry wins over the view entry.
	 */
	public static TableResult listTables(SettingsSource conn, String catalog, String schema, String tableName, boolean loadViews, boolean suppressUnknown) throws DataException {
		TableResult result = null;
		TableDirectory tables = new TableDirectory();
		TableDirectory views = new TableDirectory();
		if(conn instanceof HttpConnection) {
			HttpConnection httpConn = (HttpConnection) conn;
			if(loadViews) {
				tables = httpConn.listTablesExtended(catalog, schema, tableName, true);
				// Unless suppressUnknown is set, the HTTP listing is given error code 1001 with an
				// empty message before the lookup below.
				if(!suppressUnknown)
					tables.setErrorMessage(1001, "");
			} else {
				tables = httpConn.listTablesOnly(catalog, schema, tableName);
				if(!suppressUnknown)
					tables.setErrorMessage(1001, "");
			}
		} else {
			try {
				tables = new TableDirectory(conn.listTables(catalog, schema, tableName));
				if(loadViews)
					views = new TableDirectory(conn.listViews(catalog, schema, tableName));
			} catch(Exception ex) {
				throw new DataException("ListTables", StringUtil.exceptionMessage(ex), ex);
			}
		}
		// Views stays empty on the HttpConnection path, so there only the tables directory
		// decides. For another source with loadViews set, a name found only among the views is
		// returned from there.
		if (!tables.contains(tableName) && (!loadViews || !views.contains(tableName))) {
			throw ErrorFactory.create("ListTables", "A table could not be found that matches {0}.", new Object[] { tableName });
		}
		if (tables.contains(tableName) && views.contains(tableName)) {
			throw ErrorFactory.create("ListTables", "Only one table was requested, yet information for multiple tables was returned when searching for {0}", new Object[] { tableName });
		}
		if (tables.contains(tableName)) {
			result = tables.get(tableName);
		} else {
			result = views.get(tableName);
		}
		return result;
	}
	
	public static Column findColumnByName(String name, ColumnSet columns) throws DataException {
		return findColumnByName(null, name, columns);
	}
	
	/**
	 * Returns null when columns is null or empty. It first tries a lookup qualified by the table
	 * name and then a lookup by name alone. Any exception from either becomes an "Unrecognized
	 * column" error naming tableName, or the first column's table when tableName is empty. A plain
	 * miss with no exception returns null.
	 */
	public static Column findColumnByName(String tableName, String name, ColumnSet columns) throws DataException {
		Column column = null;
		if (columns != null && !columns.isEmpty()) {
			try {
				int idx = columns.findIndex(tableName, null, name, null);
				if (idx > -1) {
					column = columns.getColumn(idx);
				}
				if (column == null) {
					column = columns.getColumnByName(name);
				}
			} catch (Exception ex) {
				throw ErrorFactory.create("SQLParser", "Unrecognized column [{0}] in query for table [{1}].", 
						new Object[] { name, (StringUtil.defaultIfEmpty(tableName, columns.getTableName(0))) });
			}
		}
		return column;
	}
	
	/**
	 * The context is marked COLUMN even when no column is found, in which case no column or value
	 * is set. When found, the value is the column's alias under aliasKey if that is non-empty,
	 * otherwise the column name.
	 */
	public static ValueContext applyColumnOperand(ColumnRef fieldRef, ValueContext context, ColumnSet columns, String aliasKey) throws DataException {
		context.setType(ValueType.COLUMN);
		Column col = null;
		TableName tn = fieldRef.getTable();
		if(tn != null) {
			col = findColumnByName(tn.getName(), fieldRef.getName(), columns);
		} else {
			col = findColumnByName(fieldRef.getName(), columns);
		}
		if(col != null) {
			context.setColumn(col);
			String name = "";
			if(!StringUtil.isNullOrEmpty(aliasKey)) {
				name = col.getAlias(aliasKey);
			}
			if(StringUtil.isNullOrEmpty(name)) {
				name = col.getColumnName();
			}
			context.setValue(name);
		}
		return context;
	}

	/**
	 * Maps the parameter's DataType onto the context type; a type not covered here leaves the
	 * context type as it was. The value is the parameter's string form, and a NULL parameter sets
	 * both type and value to null values, replacing what was just written.
	 */
	public static ValueContext applyParameterOperand(ParameterRef paramRef, ValueContext context) {
		ParameterValue value = paramRef.getValue();
		if(value.getType() == DataType.STRING) {
			
			context.setType(ValueType.STRING);
		}
		if(value.getType() == DataType.DATETIME) {
			context.setType(ValueType.DATETIME);
		} else if(value.getType() == DataType.NUMBER) {
			context.setType(ValueType.NUMBER);
		} else if(value.getType() == DataType.BOOLEAN) {
			context.setType(ValueType.BOOLEAN);
		}
		context.setValue(value.asString(null));
		if(value.getType() == DataType.NULL) {
			context.setType(ValueType.NULL);
			context.setValue(null);
		}
		return context;
	}

	/**
	 * Items whose value cannot be read as text are dropped without error, so the list can be
	 * shorter than the IN list it came from.
	 */
	public static ValueContext applyListOperand(ExpressionList list, ValueContext context) {
		List<String> items = new ArrayList<String>();
		for(Node n : list.getItems()) {
			try {
				items.add(n.getValue().asString(""));
			} catch(Exception ex) {}
		}
		context.setList(items);
		context.setType(ValueType.LIST);
		return context;
	}

	/**
	 * Passes on with URL encoding on and non-strict encoding.
	 */
	public static String expandTemplate(List<UrlParam> remainingFields, String[] candidateTemplates, boolean matchOnName, boolean paramsRequired) throws DataException {
		return expandTemplate(remainingFields, candidateTemplates, matchOnName, paramsRequired, true);
	}
	
	public static String expandTemplate(List<UrlParam> remainingFields, String[] candidateTemplates, boolean matchOnName, boolean paramsRequired, boolean urlEncodeValues) throws DataException {
		return expandTemplate(remainingFields, candidateTemplates, matchOnName, paramsRequired, urlEncodeValues, false);
	}
	
	/**
	 * Picks the candidate template with the most placeholders that every remaining field can fill.
	 * For templates "/a" and "/a/{id}" with field id = 5, sorting tries "/a/{id}" first and gives
	 * "/a/5", and id is removed from remainingFields. Placeholder names match without regard to
	 * case, and the field's name or alias is used depending on matchOnName.
	 */
	public static String expandTemplate(List<UrlParam> remainingFields, String[] candidateTemplates, boolean matchOnName, boolean paramsRequired, boolean urlEncodeValues, boolean strictUrlEncode) throws DataException {
		String endpoint = "";
		List<UrlParam> fields = new ArrayList<UrlParam>();
		//first sort our templates by number of replaceable fields, since we might not map all of them
		for (int i = 0; i < candidateTemplates.length; i++) {
		    // An exchange sort by '{' count, highest first, so more specific templates are tried
		    // first. It reorders the caller's array in place, and buildMissingParamError later
		    // relies on that order.
		    for (int j = i + 1; j < candidateTemplates.length; j++) {
		        int count1 = 0;
		        int count2 = 0;
		        for(int x = 0; x < candidateTemplates[i].length(); x++) {
		            if(candidateTemplates[i].charAt(x) == '{') count1++;
		        }
		        for(int y = 0; y < candidateTemplates[j].length(); y++) {
		            if(candidateTemplates[j].charAt(y) == '{') count2++;
		        }
		        if (count2> count1) {
		            String t = candidateTemplates[i];
		            candidateTemplates[i] = candidateTemplates[j];
		            candidateTemplates[j] = t;
		        }
		    }
		}
		//try all of the candidate templates until we find one that matches
		for(int i = 0; i < candidateTemplates.length; i++) {
			fields.clear();
			endpoint = candidateTemplates[i];
			for(int j = 0; j < remainingFields.size(); j++) {
				UrlParam field = remainingFields.get(j);
				// A null name or alias here would fail on toLowerCase, so every field needs the
				// chosen key set.
				String key = (matchOnName ? field.name : field.alias);
				String fieldName = "{" + key.toLowerCase() + "}";
				if(endpoint.toLowerCase().contains(fieldName)) {
					int index = endpoint.toLowerCase().indexOf(fieldName);
					String temp = field.value;
					if(urlEncodeValues) {
						temp = (strictUrlEncode) ? StringUtil.urlEncodeStrict(field.value) : StringUtil.urlEncode(field.value);
					}
					// Only the first occurrence of each placeholder is replaced; the value is
					// URL-encoded first when asked, with the strict encoder when strictUrlEncode
					// is set.
					endpoint = endpoint.substring(0, index) + temp + endpoint.substring(index + fieldName.length());
				} else {
					fields.add(field);
				}
			}
			// A template counts only when no brace is left at all. Then remainingFields is
			// replaced by the fields this template did not use, and nothing later in the list is
			// tried. If no template matches, remainingFields is left unchanged.
			if(endpoint.indexOf('{') == -1 && endpoint.indexOf('}') == -1) { //found a match
				//take the non-parsed fields and add them to the fields list
				remainingFields.clear();
				remainingFields.addAll(fields);
				break;
			}
		}
		// After a full miss, endpoint holds the last template tried, partly filled. With
		// paramsRequired this throws through buildMissingParamError; otherwise the partial
		// endpoint is returned with its braces still in it.
		if((endpoint.indexOf('{') != -1 && endpoint.indexOf('}') != -1)) {
			endpoint = (paramsRequired) ? buildMissingParamError(candidateTemplates) : endpoint;
		}
		return endpoint;
	}
	
	/**
	 * Lists each template's placeholders from the last template to the first, which after the sort
	 * means fewest placeholders first. For "/a/{id}/{type}" and "/a/{id}" the message is "At least
	 * ID, or ID and TYPE should be specified in this SQL statement." It throws when any
	 * placeholder was found and returns "" when none was.
	 */
	public static String buildMissingParamError(String[] candidateTemplates) throws DataException {
		StringBuilder message = new StringBuilder();
		Boolean someProblem = false;
		message.append("At least ");
		for(int i = candidateTemplates.length - 1; i >= 0; i--) {
			//Find all the templates substrings
			ArrayList<String> endpointParams = extractBetween(candidateTemplates[i], "{", "}");
			for(int j = 0; endpointParams != null && j < endpointParams.size(); j++) {
				someProblem = true;
				message.append(endpointParams.get(j).toUpperCase());
				if (j < endpointParams.size() - 1) {
					message.append(" and ");
				}
			}
			// The separator is added between templates even when a template has no placeholders,
			// so such templates leave an empty slot between commas.
			if (i>0)
				message.append(", or ");
		}
		message.append(" should be specified in this SQL statement.");
		if (someProblem)
			throw new DataException("500", message.toString());
		else
			return "";
	}
	
	/**
	 * Collects the text between each start marker and the next end marker, searching on from the
	 * last end found; "/x/{a}/{b}" gives [a, b]. An unclosed start marker stops the scan. Any
	 * empty argument gives null instead of a list.
	 */
	private static ArrayList<String> extractBetween(String input, String sstart, String eend) {
		ArrayList<String> result = null;
		if (!StringUtil.isNullOrEmpty(input) && !StringUtil.isNullOrEmpty(sstart) && !StringUtil.isNullOrEmpty(eend)) {
			result = new ArrayList<String>();
			int start = 0;
			int end = 0;
			while (start > -1 && end > -1) {
				start = input.indexOf(sstart,end);
				if (start > -1) {
					end = input.indexOf(eend, start);
					if (end > -1) {
						result.add(input.substring(start + sstart.length(), end));
					} else {
						break;
					}
				} else {
					break;
				}
			}
		}
		return result;
	}
	
	public static String buildQueryString(List<UrlParam> queryFields, boolean urlEncodeValues) {
	    return buildQueryString(queryFields, urlEncodeValues, true);
	}
	
	public static String buildQueryString(List<UrlParam> queryFields, boolean urlEncodeValues, boolean prependQuestion) {
	    return buildQueryString(queryFields, urlEncodeValues, prependQuestion, false);
	}
	
	/**
	 * Writes "name=value" pairs joined by '&', with a leading '?' only when the list is non-empty
	 * and prependQuestion is set; [a=1, b=2] gives "?a=1&b=2". Names are never encoded; values are
	 * encoded only when asked. An empty list gives "".
	 */
	public static String buildQueryString(List<UrlParam> queryFields, boolean urlEncodeValues, boolean prependQuestion, boolean strictUrlEncode) {
	    StringBuilder sb = new StringBuilder("");
	    int len = queryFields.size();
	    if (len > 0 && prependQuestion) {
	        sb.append("?");
	    }
	    for (int j = 0 ; j < len; j++) {
	        sb.append(queryFields.get(j).name + "=");
	        if(urlEncodeValues) {
	           sb.append((strictUrlEncode) ? StringUtil.urlEncodeStrict(queryFields.get(j).value) : StringUtil.urlEncode(queryFields.get(j).value));
	        } else {
	           sb.append(queryFields.get(j).value);
	        }
	        if (j != (len - 1)) sb.append("&");
	    }
	    return sb.toString();
	}
	
	/**
	 * Handles three shapes: column against parameter, column against IN list, and parameter
	 * against column. For the last, the column still goes into the left context and op[0] is
	 * mirrored, so "5 < Price" is read as Price > 5. Other shapes leave both contexts untouched.
	 * The result is false if either context is UNKNOWN afterwards.
	 */
	public static boolean applyComparison(Comparison comparison, ValueContext valueContextLeft, ValueContext valueContextRight, ColumnSet columnSet, Operator[] op, String fieldMapping) throws DataException {
		//try to pull off the comparison
		if(comparison.getLeft() instanceof ColumnRef && comparison.getRight() instanceof ParameterRef) {
			applyColumnOperand((ColumnRef)comparison.getLeft(), valueContextLeft, columnSet, fieldMapping);
			applyParameterOperand((ParameterRef)comparison.getRight(), valueContextRight);
		} else if (comparison.getLeft() instanceof ColumnRef && comparison.getRight() instanceof ExpressionList) {
			applyColumnOperand((ColumnRef)comparison.getLeft(), valueContextLeft, columnSet, fieldMapping);
			applyListOperand((ExpressionList)comparison.getRight(), valueContextRight);
		} else if(comparison.getRight() instanceof ColumnRef && comparison.getLeft() instanceof ParameterRef) {
			applyColumnOperand((ColumnRef)comparison.getRight(), valueContextLeft, columnSet, fieldMapping);
			applyParameterOperand((ParameterRef)comparison.getLeft(), valueContextRight);
			invertOperator(op);
		}
		if(valueContextLeft.getType() == ConnectionUtils.ValueType.UNKNOWN || valueContextRight.getType() == ConnectionUtils.ValueType.UNKNOWN) return false;	
		return true;
	}
	
	/**
	 * op is a one-element array used as an out value. Only the four ordering operators are
	 * mirrored; EQUAL, NOT_EQUAL, LIKE and the rest stay as they are.
	 */
	public static void invertOperator(Operator[] op) {
		if(op[0] == Operator.BIGGER) op[0] = Operator.SMALLER;
		else if(op[0] == Operator.SMALLER) op[0] = Operator.BIGGER;
		else if(op[0] == Operator.BIGGER_EQUAL) op[0] = Operator.SMALLER_EQUAL;
		else if(op[0] == Operator.SMALLER_EQUAL) op[0] = Operator.BIGGER_EQUAL;
	}
	
	public static String findEqualityValue(Node n, String fieldname) {
		String val = null;
		if(n == null) return val;
		if(n instanceof LogicalExpression) {
			LogicalExpression logExpr = (LogicalExpression) n;
			if(logExpr.getOperator() == LogicalOperator.And) {
				val = findEqualityValue(logExpr.getLeft(), fieldname);
				if(val == null) val = findEqualityValue(logExpr.getRight(), fieldname);
			}
		} else if(n instanceof Comparison) {
			Comparison comp = (Comparison) n;
			if(comp.getOperator() == Operator.EQUAL) {
				if(comp.getLeft() instanceof ColumnRef && StringUtil.equalsIgnoreCase(((ColumnRef)comp.getLeft()).getName(), fieldname) && comp.getRight() instanceof ParameterRef) {
					val = ((ParameterRef)comp.getRight()).getValue().asString(null);
				} else if(comp.getRight() instanceof ColumnRef && StringUtil.equalsIgnoreCase(((ColumnRef)comp.getRight()).getName(), fieldname) && comp.getLeft() instanceof ParameterRef) {
					val = ((ParameterRef)comp.getLeft()).getValue().asString(null);
				}
			}
		}
		return val;
	}
	
	/**
	 * Date and time codes return the caller's preference unchanged, so the caller chooses how they
	 * are exposed. The listed numeric codes give NUMERIC, BOOLEAN gives BOOLEAN, and every other
	 * code gives VARCHAR.
	 */
	public static int toTypeCode(int ucType, int preference) {
		int type = TypeConstants.VARCHAR;
		switch(ucType) {
		case Types.BOOLEAN:
			type = TypeConstants.BOOLEAN;
			break;
		case Types.BIGINT:
		case Types.DECIMAL:
		case Types.DOUBLE:
		case Types.FLOAT:
		case Types.INTEGER:
		case Types.SMALLINT:
		case Types.TINYINT:
			type = TypeConstants.NUMERIC;
			break;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			type = preference;
			break;
		default:
			type = TypeConstants.VARCHAR;
			break;
		}
		
		return type;
	}

	/**
	 * Pads array with nulls up to colIndex's size, but only when there are values to place. Then
	 * each Integer key in fieldValues is written at that position. With three indexed columns, an
	 * empty array and {1: "x"}, the result is [null, "x", null]. A key past the padded length must
	 * equal the current size, or Vector.add throws.
	 */
	public static void fillVector(HashMap colIndex, Vector array, Hashtable fieldValues) throws DataException {
	    while(colIndex.size() > array.size() && fieldValues.size() > 0) {
	    	array.add(null);
	    }
		
		Enumeration keys = fieldValues.keys();
		while(keys.hasMoreElements()) {
			Integer i = (Integer) keys.nextElement();
			if(array.size() >= i + 1) {
				array.set(i, fieldValues.get(i));
			} else {
				array.add(i, fieldValues.get(i));
			}
		}
	}

	/**
	 * Renames entries of fieldMap from a column's mapped field name to the column's lower-case
	 * name while keeping the index. For example, {"first_name": 0} and column FirstName whose
	 * alias is "first/name" become {"firstname": 0}. Slashes in the alias become underscores.
	 * Columns with no alias, or whose alias is not a key, are skipped.
	 */
	public static void mapColumnIndexes(HashMap fieldMap, ColumnSet columns, String keyName, boolean lowerCaseNames) {
		Hashtable tempMapping = new Hashtable();
		List<Integer> usedCols = new ArrayList<Integer>();
		//build our field/column name mapping
		for(Column col : columns.getColumns()) {
		    String colName = col.getColumnName().toLowerCase();
			String mappedName = StringUtil.replace(col.getAlias(keyName), "/", "_");
			if(StringUtil.isNullOrEmpty(mappedName)) continue; //this column was not bindable
			if(lowerCaseNames) mappedName = mappedName.toLowerCase();
			if(fieldMap.containsKey(mappedName)) {
				Integer idx = (Integer) fieldMap.get(mappedName);
				// When the column's own name is already a key, or this index was already moved to
				// another column, the entry is parked in tempMapping instead of renaming, so the
				// earlier mapping survives.
				if(fieldMap.containsKey(colName) || usedCols.contains(idx)) {
					tempMapping.put(colName, idx);
				} else {
					//this field currently maps to a different column; favor the column with the name = field name
					fieldMap.remove(mappedName);
					fieldMap.put(colName, idx);
					usedCols.add(idx);
				}
			}
		}
		//add in our temp mapping to allow duplicate fields to map to multiple columns
		Enumeration keys = tempMapping.keys();
		// Added only after the loop, so parked names do not affect the containsKey checks above
		// and several columns can end up sharing one index.
		while(keys.hasMoreElements()) {
			String k = (String) keys.nextElement();
			fieldMap.put(k, tempMapping.get(k));
		}
	}

	public static void collectConditionIndexes(HashMap fieldIndexes, ColumnSet columns, ConditionList<? extends ConditionItem> conditions, Hashtable collection, String keyName) throws DataException {
		// Numbering starts at the current size of fieldIndexes, so new entries follow any existing
		// ones. Each column whose alias under keyName parses as true, and which has a non-empty
		// equality value, takes the next number. For example, with two existing entries and "Id =
		// @p" where @p is 7, "id" gets 2 and collection gets 2 → "7", ready for fillVector.
		Integer field = fieldIndexes.size();
		//match up our filter items to queryable fields
		for (Column col : columns.getColumns()) {
			String colName = col.getColumnName();
			String val = findEqualityValue(conditions.getCondition(), colName);
			//if it is queryable 
			boolean queryable = StringUtil.parseBoolean(col.getAlias(keyName), false);
			if(queryable && !StringUtil.isNullOrEmpty(val)) {
				//add the key pair to our collection
				fieldIndexes.put(colName.toLowerCase(), field);
				collection.put(field, val);
				field++;
			}
		}
	}
	
	/**
	 * True only for a filter, order, group or join condition whose getValue is non-null; any other
	 * ConditionList gives false.
	 */
	public static boolean hasCondition(ConditionList<? extends ConditionItem> clause) {
		if(clause instanceof FilterCondition && ((FilterCondition)clause).getValue() != null) {
			return true;
		} else if (clause instanceof OrderCondition && ((OrderCondition)clause).getValue() != null) {
			return true;
		} else if (clause instanceof GroupCondition && ((GroupCondition)clause).getValue() != null) {
			return true;
		} else if (clause instanceof JoinCondition && ((JoinCondition)clause).getValue() != null) {
			return true;
		}
		return false;
	}
	
	/**
	 * An empty query always counts. Otherwise paging is needed only when the request cannot stream
	 * pages and has no parsed statement.
	 */
	public static boolean needsPaging(QueryRequest request, HttpConnection api) {
		boolean returnPagedResults = canStreamPage(api, request);
		boolean appliedPagination = request.getQuery().isEmpty();
		if(!appliedPagination) {
			appliedPagination = (!returnPagedResults && request.getQuery().getStatement() == null);
		}
		return appliedPagination;
	}
	
	/**
	 * Streaming is possible only in mode 1, and then only when the connection streams or the
	 * statement is a subquery.
	 */
	public static boolean canStreamPage(HttpConnection api, QueryRequest request) {
		if(request.getMode() == 1 && (api.isStreaming() || request.getQuery().getStatement() instanceof Subquery))
			return true;
		return false;
	}
	
	public static String[] getReplicationTimeCheckColumns(SettingsSource config, TableName tableName, ErrorLogger logger) {
		// The first source is the plain "ReplicateTimeCheckColumns" setting. The second is the
		// connection option, taken from the HttpConnection when there is one and from the global
		// defaults otherwise, and its array is joined with commas into one string.
		String serviceSetting = StringUtil.defaultIfEmpty(config.get("ReplicateTimeCheckColumns"), "");
		String connectionSetting = StringUtil.join(",", (config instanceof HttpConnection) 
			? (String[])((HttpConnection)config).getOption(ConnectionOption.ReplicationTimeCheckColumns, new String[]{""})
			: (String[])SettingsDefaults.defaults.getOption(ConnectionOption.ReplicationTimeCheckColumns, new String[]{""}));
		return collectTimeCheckColumns(config, tableName, logger, serviceSetting, connectionSetting);
	}

	/**
	 * Missing catalog and schema on the table name are filled from the config. Both settings are
	 * parsed before either list is added, so a failure in either one logs a warning and returns an
	 * empty array instead of a partial list. When both succeed, the first setting's columns come
	 * first.
	 */
	public static String[] collectTimeCheckColumns(SettingsSource config, TableName tableName, ErrorLogger logger, String serviceSetting, String connectionSetting) {
		String catalog = tableName.getCatalog();
		if(catalog == null) catalog = config.getCatalog();
	    String schema = tableName.getSchema();
	    if(schema == null) schema = config.getSchema();
	    String tableNameString = tableName.getName();
	    List<String> items = new ArrayList<String>();
		try {
			List<String> serviceSettingItems = parseTimeCheckColumns(serviceSetting, catalog, schema, tableNameString, ',');
			List<String> connectionSettingItems = parseTimeCheckColumns(connectionSetting, catalog, schema, tableNameString, ',');
			items.addAll(serviceSettingItems);
			items.addAll(connectionSettingItems);
		} catch (Exception ex) {
			if(logger != null) {
				logger.log(2, LogCategory.WARNING, Messages.format("Warning: {0}", new Object[] { StringUtil.exceptionMessage(ex) }));
			}
		}
		return items.toArray(new String[items.size()]);
	}
	
	/**
	 * Tokens without a value are plain column names that apply to any table. Tokens with a value
	 * name a table, parsed from the raw name, and give that table's columns. If the same table is
	 * listed twice, the later entry wins.
	 */
	public static List<String> parseTimeCheckColumns(String connectionString, String catalog, String schema, String tableNameString, char delimiter) throws Exception {
		ParameterTokenizer tokenizer = new ParameterTokenizer(connectionString);
		tokenizer.setTrimValues(true);
		tokenizer.setSeparator(delimiter);
		Token timeCheckColumnSetting = tokenizer.nextToken();
		List<String> cols = new ArrayList<String>();
		Hashtable tableNameAndColumns = new Hashtable();
		KeyNormalizer normalizer = KeyNormalizer.getInstance();
		while(timeCheckColumnSetting != null) {
			if(timeCheckColumnSetting.value == null) { // no table given, the token is a column name
				cols.add(timeCheckColumnSetting.rawName);
			} else {
				TableName token = TableNameParser.parse(new TokenStream(timeCheckColumnSetting.rawName));
				tableNameAndColumns.put(StringUtil.toKey(normalizer.normalize(new TableName(token.getCatalog(), token.getSchema(), token.getName()))), timeCheckColumnSetting.value);
			}
			timeCheckColumnSetting = tokenizer.nextToken();
		}
		// Tries the fully qualified name first, then schema and table, then the table name alone;
		// the first key found is used.
		String key = StringUtil.toKey(normalizer.normalize(new TableName(catalog, schema, tableNameString)));
		boolean matches = false;
		if(tableNameAndColumns.containsKey(key)) {
			matches = true;
		}
		if(!matches) {
			key = StringUtil.toKey(normalizer.normalize(new TableName(null, schema, tableNameString)));
			if(tableNameAndColumns.containsKey(key)) matches = true;
		}
		if(!matches) {
			key = StringUtil.toKey(normalizer.normalize(new TableName(tableNameString)));
			if(tableNameAndColumns.containsKey(key)) matches = true;
		}
		// A table-specific entry replaces the generic column names entirely. Its value is split on
		// ';' and trimmed, so a table mapped to "Updated;Created" gives [Updated, Created]. An
		// unmatched table gets the generic list, which may be empty.
		if(matches) {
			List<String> tableCols = new ArrayList<String>();
			String columns = (String) tableNameAndColumns.get(key);
			if(columns.contains(";")) {
				String[] items = StringUtil.splitTrimmed(columns, true, ";");
				if(items != null) {
					for(int i = 0; i < items.length; i++) {
						tableCols.add(items[i]);
					}
				}
			} else {
				tableCols.add(columns);
			}
			return tableCols;
		}
		return cols;
	}

	
	/**
	 * Returns true if the given comma delimited string of operators contains at least one operator
	 * matching the given supportedOperator
	 * @param sfilterCapability a comma delimited string of operators
	 * @param supportedOperator the supported operator we are trying to find
	 * @return true if a match is found; otherwise, false
	 */
	public static boolean containsOperator(String sfilterCapability, Operator supportedOperator) {
		// An empty capability string means no restriction, so any operator is accepted. Otherwise
		// the comma-separated entries are parsed, and "=, >, foo" accepts BIGGER. Entries that are
		// not recognised parse to CUSTOM, so asking about CUSTOM succeeds whenever any such entry
		// is present.
		if(StringUtil.isNullOrEmpty(sfilterCapability)) return true;
		
		String[] filterCaps = StringUtil.splitTrimmed(sfilterCapability, true, ',');
		for(String str : filterCaps) {
			if(parseOperator(str) == supportedOperator) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Matching ignores case, so "like" and "LIKE" agree. Negated forms use an underscore
	 * ("NOT_IN", "IS_NOT"), and anything not listed becomes CUSTOM.
	 */
	public static Operator parseOperator(String str) {
		if(StringUtil.equalsIgnoreCase(str, "<")) {
			return Operator.SMALLER;
		} else if(StringUtil.equalsIgnoreCase(str, "<=")) {
			return Operator.SMALLER_EQUAL;
		} else if(StringUtil.equalsIgnoreCase(str, "=")) {
			return Operator.EQUAL;
		} else if(StringUtil.equalsIgnoreCase(str, ">=")) {
			return Operator.BIGGER_EQUAL;
		} else if(StringUtil.equalsIgnoreCase(str, ">")) {
			return Operator.BIGGER;
		} else if(StringUtil.equalsIgnoreCase(str, "!=")) {
			return Operator.NOT_EQUAL;
		} else if(StringUtil.equalsIgnoreCase(str, "LIKE")) {
			return Operator.LIKE;
		} else if(StringUtil.equalsIgnoreCase(str, "NOT_IN")) {
			return Operator.NOT_IN;
		} else if(StringUtil.equalsIgnoreCase(str, "CONTAINS")) {
			return Operator.CONTAINS;
		} else if(StringUtil.equalsIgnoreCase(str, "IN")) {
			return Operator.IN;
		} else if(StringUtil.equalsIgnoreCase(str, "IS")) {
			return Operator.IS;
		} else if(StringUtil.equalsIgnoreCase(str, "IS_NOT")) {
			return Operator.IS_NOT;
		}
		return Operator.CUSTOM;
	}
	
	/**
	 * Each name maps to one bit so callers can combine flags with OR; "all" gives every bit set.
	 * Names must match exactly in lower case, and only one name is read per call, so
	 * "insert,update" or "Insert" returns defaultValue.
	 */
	public static int parseQueryTypeMask(String qtype, int defaultValue) {
		if(StringUtil.isNullOrEmpty(qtype)) return defaultValue;
		if("all".equals(qtype)) return ~0;
		if("ddl".equals(qtype)) return 1;
		if("insert".equals(qtype)) return 2;
		if("update".equals(qtype)) return 4;
		if("upsert".equals(qtype)) return 8;
		if("delete".equals(qtype)) return 16;
		if("execute".equals(qtype)) return 32;
		if("replicate".equals(qtype)) return 64;
		if("cache".equals(qtype)) return 128;
		if("sysconnectionprops".equals(qtype)) return 256;
		if("selectinto".equals(qtype)) return 512;
		if("loggingtofile".equals(qtype)) return 1024;
		if("createschema".equals(qtype)) return 2048;
		if("localviewddl".equals(qtype)) return 4096;
		if("diskio".equals(qtype)) return 8192;
		return defaultValue;
	}
	
	
	public static boolean isViewType(MetadataSource source) throws DataException {
		return isViewTable(source, "VIEW");
	}
	
	/**
	 * A source that reports no TableType values counts as a match. Otherwise the result is true
	 * only when some value equals type, ignoring case.
	 */
	public static boolean isViewTable(MetadataSource source, String type) throws DataException {
		boolean result = false;
		int count = source.getCount("TableType");
		if(count > 0) {
			for (int i = 0; i < count; i++) {
				if (StringUtil.equalsIgnoreCase(type, source.getValue("TableType",i))) {
					result = true;
					break;
				}
			}
		} else {
			result = true;
		}
		return result;
	}
	
	/**
	 * UTIL: An approach to getting indexes for connectors that don't define them explicitly.
	 */
	public static IndexInfo[] listIndexes(HttpConnection connection, String catalog, String schema, String table) throws Exception {		
		// Keys are excluded from the column listing, but each column's primary-key flag is still
		// read. All primary-key columns share the one index name from getIndexName, and ordinals
		// count 0, 1, 2 in column order. For a two-column key A, B on Orders, A gets 0 and B gets
		// 1.
		ColumnOptions options = new ColumnOptions();
		options.includePseudoColumns = true;
		options.includeKeys = false;
		options.includeHidden = false;
		
		Column[] columns = connection.listColumns(catalog, schema, table, options);
		
		IndexBuilder builder = new IndexBuilder();
		Hashtable ordinalMap = new Hashtable();
		
		for(int i = 0; i < columns.length; i++) {
			Column c = columns[i];
			if(c.isPrimaryKey()){
				String indexName = getIndexName(c);
				int ordinal = 0;
				if(ordinalMap.containsKey(indexName)) {
					ordinal = ((Integer)ordinalMap.get(indexName)).intValue();
					ordinal++;
				}
				ordinalMap.put(indexName, ordinal);
				builder.add(new IndexInfo(c.getCatalog(), c.getSchema(), c.getTableName(), indexName, c.getColumnName(), true, true, 3, "A", ordinal, null));
			}
		}
		
		return builder.build();
	}
	
	public static HttpRequest buildHttpRequest(HttpConnection httpConn) throws DataException {
		return buildHttpRequest(httpConn, true);
	}
	
	/**
	 * Builds a new request from the connection's settings each call, mostly reading the same
	 * setting names that applyConnectionSettings copies. Custom headers are added only when
	 * includeCustomHeaders is set.
	 */
	public static HttpRequest buildHttpRequest(HttpConnection httpConn, boolean includeCustomHeaders) throws DataException {
		HttpRequest httpReq = new HttpRequest();
		
		httpReq.setUseKeepAlive(StringUtil.parseBoolean(httpConn.get("UseHTTPKeepAlive"), true));
		
		String url = httpConn.get("url");
		if (!StringUtil.isNullOrEmpty(url)) {
		    if (!url.toLowerCase().startsWith("http://") && 
		    		!url.toLowerCase().startsWith("https://")) {
		        throw HttpErrorFactory.create("HttpException", "The url must begin with"
		                + " http:// or https://", new Object[0]);
		    }
	        httpReq.setUrl(url);
		}
		
		//general settings
		httpReq.setAllowRedirects(httpConn.getAllowRedirects());
		httpReq.setLoggingEnabled(httpConn.getLoggingEnabled());
		httpReq.setProxyHandler(HttpDefaults.fromSettings(httpConn));
		// Uses the request's own default timeout when the Timeout setting is not a usable integer.
		httpReq.setTimeout(StringUtil.parseIntOrDefault(httpConn.get("Timeout"), httpReq.getDefaultTimeout()));
		
		//Proxy
		httpReq.setProxyServer(httpConn.get("ProxyServer"));
		httpReq.setProxyAutoDetect(httpConn.get("ProxyAutoDetect"));
		httpReq.setProxyPort(StringUtil.parseIntOrDefault(httpConn.get("ProxyPort"), 0));
		httpReq.setProxyUser(httpConn.get("ProxyUser"));
		httpReq.setProxyPassword(httpConn.get("ProxyPassword"));
		// Unlike applyConnectionSettings, the proxy and firewall values are passed as given, with
		// no upper-casing and no "NONE" filter. ProxySSLType defaults to "auto" and FirewallType
		// to "".
		httpReq.setProxySslType(StringUtil.defaultIfEmpty(httpConn.get("ProxySSLType"), "auto"));
		httpReq.setProxyAuthScheme(httpConn.get("ProxyAuthScheme"));
		httpReq.setProxyExceptions(httpConn.get("ProxyExceptions"));
		
		//Firewall
		httpReq.setFirewallServer(httpConn.get("FirewallServer"));
		httpReq.setFirewallPort(StringUtil.parseIntOrDefault(httpConn.get("FirewallPort"), 0));
		httpReq.setFirewallUser(httpConn.get("FirewallUser"));
		httpReq.setFirewallPassword(httpConn.get("FirewallPassword"));
		httpReq.setFirewallType(StringUtil.defaultIfEmpty(httpConn.get("FirewallType"), ""));
		
		//SSL
		String sslCert = httpConn.get("SSLServerCert");
		if (StringUtil.isNullOrEmpty(sslCert)) {
			sslCert = httpConn.get("SSLCert");
		}
		httpReq.setSslServerCert(sslCert);
		httpReq.setSslClientCert(httpConn.get("SSLClientCert"));
		httpReq.setSslClientCertPassword(httpConn.get("SSLClientCertPassword"));
		// An empty client certificate subject becomes "*".
		httpReq.setSslClientCertSubject(StringUtil.isNullOrEmpty(httpConn.get("SSLClientCertSubject")) ? "*" : httpConn.get("SSLClientCertSubject"));
		httpReq.setSslClientCertType(httpConn.get("SSLClientCertType"));
		
		//HTTP Version
		httpReq.setHttpVersion(httpConn.get("httpversion"));
		
		//HTTP Inbuff
		if(httpConn.get(ConnectionOption.HttpInBufferSize) != null) {
			// This option must hold an Integer here; any other non-null type fails the cast.
			httpReq.setInBufferSize(((Integer)httpConn.get(ConnectionOption.HttpInBufferSize)).intValue());
		}
		//Local Host
		httpReq.setLocalHost(httpConn.get("localhost"));
		//User Agent
		httpReq.setUserAgent(httpConn.get("UserAgent"));
		
		//Retry Status Code
		if (!StringUtil.isNullOrEmpty(httpConn.get("RetryStatusCodes"))) {
			// Each entry is read with parseIntSafe, so the array keeps one slot per split entry
			// whatever its text.
			String[] sRetryCodes = StringUtil.splitNumbers(httpConn.get("RetryStatusCodes"), ",");
			int [] retryCodes = new int[sRetryCodes.length];
			for(int i = 0; i < sRetryCodes.length; i++) {
				retryCodes[i] = StringUtil.parseIntSafe(sRetryCodes[i]);
			}
			httpReq.setRetryStatusCodes(retryCodes);
		}
		//key not found status codes
		if (!StringUtil.isNullOrEmpty(httpConn.get("KeyNotFoundStatusCodes"))) {
			String[] sNotFound = StringUtil.splitNumbers(httpConn.get("KeyNotFoundStatusCodes"), ",");
			int [] notFound = new int[sNotFound.length];
			for(int i = 0; i < sNotFound.length; i++) {
				notFound[i] = StringUtil.parseIntSafe(sNotFound[i]);
			}
			httpReq.setKeyNotFoundStatusCodes(notFound);
		}
		
		//platform errors
		if (!StringUtil.isNullOrEmpty(httpConn.get("PlatformErrors"))) {
			httpReq.setPlatformErrors(StringUtil.splitNumbers(httpConn.get("PlatformErrors"), ","));
		}
		
		//custom headers
		if(!StringUtil.isNullOrEmpty(httpConn.get("customheaders")) && includeCustomHeaders) {
			// Parses headers exactly as applyConnectionSettings does: literal backslash sequences
			// become line breaks, a colon must sit after at least one character and before at
			// least one more, and one space after it is dropped.
			String[] params = StringUtil.split(StringUtil.replace(httpConn.get("customheaders"), "\\r\\n", "\n"), '\n');
			for(int q = 0; q < params.length; q++) {
				params[q] = params[q].replace("\r", "");
				int index = params[q].indexOf(':');
				if(index > 0 && params[q].length() > index + 1) {
					String hname = params[q].substring(0, index);
					int offset = 0;
					if(params[q].charAt(index + 1) == ' ') offset = 1;
					String hval = params[q].substring(index + 1 + offset);
					httpReq.addHeader(hname, hval);
				}
			}
		}
		
		if(!StringUtil.isNullOrEmpty(httpConn.get("charset"))) {
			httpReq.setCharset(httpConn.get("charset"));
		}
		if(!StringUtil.isNullOrEmpty(httpConn.get("retryoncommonerror"))) {
			httpReq.setRetryOnCommonError(StringUtil.parseBoolean(httpConn.get("retryoncommonerror"), true));
		}
		if(!StringUtil.isNullOrEmpty(httpConn.get("platformerrors"))) {
			httpReq.setUsePlatformErrors(StringUtil.isTrueValue(httpConn.get("platformerrors"), true));
		}
		if(!StringUtil.isNullOrEmpty(httpConn.get("encodingsensitiveattributes"))) {
			httpReq.setEncodingSensitiveAttributes(StringUtil.parseBoolean(httpConn.get("encodingsensitiveattributes"), false));
		}
		if(!StringUtil.isNullOrEmpty(httpConn.get("encodingsensitivepostdata"))) {
			httpReq.setEncodingSensitivePostData(StringUtil.parseBoolean(httpConn.get("encodingsensitivepostdata"), false));
		}
		// For testing
		httpReq.setTestFile(httpConn.get("HTTPTestFile"));
		// When the byte-data flag is not set, the request keeps its current setting.
		httpReq.setTestFileIsByteData(StringUtil.parseBoolean(httpConn.get("HttpTestFileIsByteData"), httpReq.isTestFileByteData()));
		
		String httpTestGenerator = httpConn.get("GenerateHTTPTestFile");
		String httpTestGeneratorParams = httpConn.get("GenerateHTTPTestFileParams");
		if (!StringUtil.isNullOrEmpty(httpTestGenerator)) {
			httpReq.setTestFileGenerator(TestFileGenerator.create(httpTestGenerator, httpTestGeneratorParams));
		}
		
		//Authentication
		httpReq.setUser(httpConn.get("user")); 
		httpReq.setPassword(httpConn.get("password"));
		httpReq.setUseNtlmV1(httpConn.get("UseNTLMv1", false));
		httpReq.setAuthScheme(httpConn.get("authscheme"));
		
		// Kerberos
		httpReq.setKerberosSpn(httpConn.get("kerberosspn"));
		httpReq.setKerberosRealm(httpConn.get("KerberosRealm"));
		httpReq.setKerberosKdc(httpConn.get("KerberosKDC"));
		httpReq.setKerberosServiceRealm(httpConn.get("KerberosServiceRealm"));
		httpReq.setKerberosServiceKdc(httpConn.get("KerberosServiceKDC"));
		httpReq.setKerberosToken(httpConn.get("kerberostoken"));
		if (!StringUtil.isNullOrEmpty(httpConn.get("KerberosTicketCache"))) {
			httpReq.setKerberosTicketCache(httpConn.get("KerberosTicketCache"));
		} else {
			// Without an explicit ticket cache, KRB5CCNAME is used only if it names an existing
			// file.
			String kdcache = getEnvironmentValue("KRB5CCNAME", null, httpConn.getLogger());
			if (!StringUtil.isNullOrEmpty(kdcache) && StringUtil.fileExists(kdcache)) { // only use KRB5CCNAME if the path exists
				httpReq.setKerberosTicketCache(kdcache);
			}
		}
		httpReq.setKerberosKeytabFile(httpConn.get("kerberoskeytabfile"));
		// Falls back to this fixed, ordered encryption type list when the setting is empty.
		httpReq.setKerberosEncryptionTypes(StringUtil.defaultIfEmpty(httpConn.get("KerberosEncryptionTypes"), "aes256-cts-hmac-sha1-96,aes128-cts-hmac-sha1-96,rc4-hmac,des-cbc-md5"));
		// Kerberos uses TCP unless the setting says otherwise.
		httpReq.setKerberosUseTcp(StringUtil.toBoolean(httpConn.get("KerberosUseTCP"), true));
		
		//cookies
		if(!StringUtil.isNullOrEmpty(httpConn.get("cookies"))) {
			//first try to parse the cookie string out
			String[] cookieArr = StringUtil.split(httpConn.get("cookies"), ';');
			// Same split rules as applyCookies, but each cookie is added straight to the request
			// with no index.
			for(int i = 0; i < cookieArr.length; i++) {
				cookieArr[i] = cookieArr[i].trim();
				if(cookieArr[i].indexOf('=') > -1) {
					String cookieName = cookieArr[i].substring(0, cookieArr[i].indexOf('='));
					String cookieVal = "";
					if(cookieArr[i].indexOf('=') < cookieArr[i].length() - 1) {
						cookieVal = cookieArr[i].substring(cookieArr[i].indexOf('=') + 1);
					}
					httpReq.addCookie(cookieName, cookieVal);
				}
			}
		}
		
		// Logging is set up only when Verbosity is non-empty; a Logfile setting on its own is not
		// applied.
		if(!StringUtil.isNullOrEmpty(httpConn.get("Verbosity"))) {
			httpReq.setLogger(httpConn.getLogger());
			httpReq.setLogFile(httpConn.get("Logfile"));
			httpReq.setVerbosity(httpConn.get("Verbosity"));
			httpReq.setHideRequest(StringUtil.parseBoolean(httpConn.get("hidingrequest"), false));
			httpReq.setHideResponse(StringUtil.parseBoolean(httpConn.get("hidingresponse"), false));
			
			StringBuilder sb = new StringBuilder();
			for(String item : SensitiveParams.getUrlParams()) {
				if(sb.length() > 0) sb.append(",");
				sb.append(item);
			}
			for(String item : SensitiveParams.getBodyParams()) {
				if(sb.length() > 0) sb.append(",");
				sb.append(item);
			}
			if(!StringUtil.isNullOrEmpty(sb.toString())) {
				httpReq.setSensitiveParams(sb.toString());
				// The Authorization header is marked sensitive only under basic auth, and only
				// when there is a sensitive parameter list at all.
				if(httpReq.getAuthScheme() != null && StringUtil.equalsIgnoreCase(httpReq.getAuthScheme(), "basic")) {
					httpReq.getSensitiveHeaders().add("Authorization");
				}
			}
		}
		// The record file path is wrapped in double quotes inside the option text.
		String recordtofile = httpConn.get("recordtofile");
		if (!StringUtil.isNullOrEmpty(recordtofile)) {
			httpReq.addConfigOption("RecordToFile=\"" + recordtofile + "\"");
		}
		// The internal security API option takes precedence; the managed one is added only when
		// the internal one is off.
		if(StringUtil.parseBoolean(httpConn.get("UseInternalSecurityAPI"), false)) {
			httpReq.addConfigOption("UseInternalSecurityAPI=true");
		} else if(StringUtil.parseBoolean(httpConn.get("UseManagedSecurityAPI"), false)) {
			httpReq.addConfigOption("UseManagedSecurityAPI=true");
		}
		if(StringUtil.parseBoolean(httpConn.get("UsePlatformHTTP"), false)) {
			httpReq.addConfigOption("UsePlatformHTTPClient=true");
		}
		if(!StringUtil.isNullOrEmpty(httpConn.get("SSLEnabledProtocols"))) {
			httpReq.addConfigOption("SSLEnabledProtocols=" + httpConn.get("SSLEnabledProtocols"));
		}
		if(StringUtil.parseBoolean((httpConn.get("PreAuthenticate")), false)) {
			httpReq.addConfigOption("PreAuthenticate=true");
		}
		if(!StringUtil.isNullOrEmpty(httpConn.get("PostDataAfterNegotiate"))) {
			httpReq.addConfigOption("PostDataAfterNegotiate=" + (StringUtil.parseBoolean(httpConn.get("PostDataAfterNegotiate"), true)));
		}
		// Always added, defaulting to true when the setting is missing.
		httpReq.addConfigOption("AlwaysFireStartTransfer=" + StringUtil.parseBoolean(httpConn.get("AlwaysFireStartTransfer"), true));
		
		// Internal Config Params
		for(String key : httpConn.getKeys()){
			// Same prefix rule as in applyConnectionSettings: keys start with lower-case
			// "intconfig" and the next nine characters are cut. An empty name or value throws, and
			// the partly built request is not returned.
			if(key != null && key.startsWith("intconfig")){
				String name = key.substring("IntConfig".length());
				String val = httpConn.get(key);
				if (StringUtil.isNullOrEmpty(name) || StringUtil.isNullOrEmpty(val)) {
					throw new DataException("Connection Exception", "Internal config name and value cannot be empty.");
				}

				httpReq.addConfigOption(name+"="+val);
			}
		}
		return httpReq;
	}
	
	/**
	 * Returns false when the option array is missing or empty; otherwise true only if name is one
	 * of its entries.
	 */
	public static boolean containsFullMetadata(DataConnection dc, String name) {
		String[] fullList = dc.getOptionArray(ConnectionOption.QueryFullMetadata, null);
		if (fullList == null || fullList.length <= 0) return false;
		return StringUtil.indexOfValue(fullList, name) > -1;
	}	
		
	/**
	 * Every primary-key column of a table gets the same "PRIMARYKEY" name, which is how
	 * listIndexes groups them into one index.
	 */
	public static String getIndexName(Column c) {
		return buildIndexName(c.getCatalog(), c.getSchema(), c.getTableName(), c.isPrimaryKey() ? "PRIMARYKEY" : c.getColumnName());
	}
	
	/**
	 * Catalog and schema are prefixed only when non-empty, and the whole name is upper-cased;
	 * schema "dbo", table "Orders" and column "PRIMARYKEY" give "DBO_ORDERS_PRIMARYKEY_INDEX".
	 */
	public static String buildIndexName(String catalog, String schema, String table, String column) {
		StringBuilder b = new StringBuilder();
		if (!StringUtil.isNullOrEmpty(catalog)) { b.append(catalog).append("_"); }
		if (!StringUtil.isNullOrEmpty(schema)) { b.append(schema).append("_"); }
		b.append(table).append("_").append(column).append("_INDEX");
		String indexName = b.toString().toUpperCase();
		if (StringUtil.endsWith(indexName, ".", false)) {
		    indexName = StringUtil.replace(indexName, ".", "_");
		}
		return indexName;
	}
	
	public static byte[] md5Digest(byte[] bytes) throws DigestException {
		return hashDigest("MD5", bytes);
	}

	/**
	 * Rewrites the hyphenated SHA and SHA3 names, ignoring case, into the helper's spelling, so
	 * "sha-256" becomes "SHA256". Any other name is passed on as given. Every failure, including
	 * an unknown algorithm, comes back as a DigestException.
	 */
	public static byte[] hashDigest(String standard, byte[] bytes) throws DigestException {
		try {
			MessageDigestHelper digest = new MessageDigestHelper();
			if(StringUtil.equalsIgnoreCase(standard, "SHA-1")) standard = "SHA1";
			else if(StringUtil.equalsIgnoreCase(standard, "SHA-256")) standard = "SHA256";
			else if(StringUtil.equalsIgnoreCase(standard, "SHA-384")) standard = "SHA384";
			else if(StringUtil.equalsIgnoreCase(standard, "SHA-512")) standard = "SHA512";
			else if(StringUtil.equalsIgnoreCase(standard, "SHA3-224")) standard = "SHA3_224";
			else if(StringUtil.equalsIgnoreCase(standard, "SHA3-256")) standard = "SHA3_256";
			else if(StringUtil.equalsIgnoreCase(standard, "SHA3-384")) standard = "SHA3_384";
			else if(StringUtil.equalsIgnoreCase(standard, "SHA3-512")) standard = "SHA3_512";
			digest.setUnicode(false);
			digest.setAlgorithm(standard);
			digest.update(bytes);
			digest.finish();
			return digest.getResult();
		}
		catch(Exception e) {
			throw new DigestException(e);
		}
	}

	public static byte[] encodeIntBytes(int val) {
		ByteEncoder encoder = new ByteEncoder();
		encoder.setValue(val);
		encoder.setLength(3);
		encoder.finish();
		return encoder.getBytes();
	}
	
	/**
	 * Reads the column's expression as a comma-separated list of references. Each may start with
	 * "alias =", followed by a dotted name whose parts are taken from the right as column, table,
	 * schema and catalog. "k = dbo.Orders.Id, Customers.Id" gives two keys, the first with alias
	 * k. An empty expression gives the shared empty array.
	 */
	public static KeyColumn[] buildKeyColumns(Column column, Hashtable names) throws Exception {
		String expression = column.getExpression();
		KeyColumnListBuilder keys = null;
		KeyColumn key = null;
		if(StringUtil.isNullOrEmpty(expression)) return KeyNameUtil.EMPTY;
		keys = new KeyColumnListBuilder();

		TokenStream tokens = new TokenStream(expression);
		while (true) {

			String keyAlias = null;
			ObjectList nameList = new ObjectList(4);
			ExpressionToken next = tokens.next();
			ExpressionToken end = tokens.peek();
			// Peeks one token ahead: if it is "=", the token just read is the alias and the
			// reference starts after it.
			if(end.type == TokenType.Operator && end.value.equals("=")) {
				keyAlias = next.value;
				tokens.skip();//skip the =
				next = tokens.next();
			}

			// Collects dotted parts until a non-dot token is peeked. That peeked token stays in
			// next and is what the comma check below inspects.
			do {
				nameList.add(next.value);
				next = tokens.peek();
				if (next.equals(ExpressionToken.DOT)) {
					tokens.skip();
					next = tokens.next();
				}
				else {
					break;
				}

			} while (next != null && !next.isEnd());

			String catalog = null;
			String schema = null;
			String primaryTable = null;
			String primaryColumn = null;
			
			// Fewer than four parts leave the leading ones null, so "Orders.Id" sets only the
			// table and the column.
			int length = nameList.size();
			if(length > 0) primaryColumn = (String) nameList.get(length - 1);
			if(length > 1) primaryTable = (String) nameList.get(length - 2);
			if(length > 2) schema = (String) nameList.get(length - 3);
			if(length > 3) catalog = (String) nameList.get(length - 4);
				
			String keyName = KeyNameUtil.buildKeyName(catalog, schema, primaryTable, primaryColumn);
			if (StringUtil.isNullOrEmpty(keyAlias)) {
				keyAlias = KeyNameUtil.buildKeyName(column, catalog, schema, primaryTable, primaryColumn);
			}
			short numberOfSame = 1;
			// names is shared across calls and counts how often each alias was used; the first use
			// gets 1, and a repeat gets the stored count plus 1.
			if (names.containsKey(keyAlias)) {
				numberOfSame = (short)(((Short)names.get(keyAlias)).shortValue() + numberOfSame);
			}
			names.put(keyAlias, numberOfSame);
			key = new KeyColumn(
					numberOfSame, catalog, schema, primaryTable, 
					primaryColumn, column.getCatalog(), 
					column.getSchema(), 
					column.getTableName(), 
					column.getColumnName(), 
					keyName, 
					keyAlias, 
					7, 
					null
			);
			keys.add(key);
		
			// A following comma means another reference; anything else ends the list.
			if(next != null && next.value.equals(",") ) {
				tokens.skip();
			}
			else {
				break;
			}
		}
		return keys.toArray();
	}

	public static FileUtil getFileUtil(HttpConnection api) {
		return (FileUtil) api.getContext().get("fileutil");
	}
	
	/**
	 * A convenience method for getting the state for this connection between runs for accepting arbitrary values
	 */
	public static StateStore getStateStore(MetadataSource api) throws DataException {
		// Returns whatever object the source holds under "statestore", cast to StateStore.
		return (StateStore) api.get("statestore");
	}
	
	public static ErrorLogger getLogger(MetadataSource api) throws DataException {
		// Returns null when the source holds no connection, so callers must handle a missing
		// logger.
		SettingsSource hc = (SettingsSource)api.get("connection");
		if (hc == null) return null;
		return hc.getLogger();
	}
	/**
	 * System.getenv returns null for an unset variable, so defaultValue is used only when reading
	 * the environment throws. Such a failure is logged as a warning when a logger is given.
	 */
	public static String getEnvironmentValue(String name, String defaultValue, ErrorLogger logger) {
		String result;
		try {
			result = System.getenv(name);
		} catch (Exception ex) {
			result = defaultValue;
			if (logger != null) logger.log(2, LogCategory.ENVIRONMENT,
					Messages.format("Warning: {0}", new Object[] { StringUtil.exceptionMessage(ex) }));
		}
		return result;
	}
}
