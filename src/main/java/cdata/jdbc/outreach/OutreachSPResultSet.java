/*
 * Exposes a ResultData as a JDBC ResultSet tied to a connection; every method is inherited from
 * JdbcResultSet.
 */
package cdata.jdbc.outreach;

import WelmeTec.JdbcConnection;
import WelmeTec.JdbcResultSet;
import WelmeTec.ResultData;

import java.sql.ResultSet;
import java.sql.SQLException;

public class OutreachSPResultSet
		 extends JdbcResultSet
		 implements ResultSet {

	//Package level constructor
	OutreachSPResultSet(ResultData spinfo, JdbcConnection connection) throws SQLException {
		// The constructor is package-private, so only classes in this package can create one.
		super(spinfo, connection);
	}
}
