/*
 * A JDBC driver that registers itself with DriverManager when the class loads and accepts only
 * URLs that begin jdbc:outreach:. connect parses the rest of the URL into settings, adds each
 * Properties entry only under keys those settings lack, and wraps an HttpConnection in an
 * OutreachConnection. Any exception becomes an SQLException that keeps the cause.
 */
package cdata.jdbc.outreach;

import WelmeTec.ConnectionUtils;
import WelmeTec.HttpConnection;
import WelmeTec.StringUtil;

import java.sql.*;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

// jdbc:outreach:URL=...;Name=value;...  (Properties given to connect fill in the names the URL does not set)
public class OutreachDriver implements Driver {
	private static final String PREFIX = "jdbc:outreach:";

	static {
		try {
			DriverManager.registerDriver(new OutreachDriver());
		} catch (SQLException e) {
			// A registration failure makes loading the class itself fail.
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) { return url != null && url.startsWith(PREFIX); }

	public Connection connect(String url, Properties info) throws SQLException {
		// Returning null for another URL follows the JDBC Driver contract, which lets
		// DriverManager try the next driver.
		if (!acceptsURL(url)) return null;
		try {
			Hashtable<Object, Object> settings = ConnectionUtils.parseSettings(url.substring(PREFIX.length()));
			if (info != null) info.forEach(settings::putIfAbsent);
			return new OutreachConnection(new HttpConnection(settings));
		} catch (Exception e) {
			throw new SQLException(StringUtil.exceptionMessage(e), e);
		}
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) { return new DriverPropertyInfo[0]; }
	public int getMajorVersion() { return 1; }
	public int getMinorVersion() { return 0; }
	public boolean jdbcCompliant() { return false; }
	public Logger getParentLogger() throws SQLFeatureNotSupportedException { throw new SQLFeatureNotSupportedException(); }
}
