/*
 * Adapts a JdbcConnection over an HttpConnection: createStatement refuses once the connection is
 * closed and otherwise returns this driver's statement with the given type, concurrency and
 * holdability, and procedureResult wraps a ResultData in this driver's result set.
 */
package cdata.jdbc.outreach;

import WelmeTec.HttpConnection;
import WelmeTec.JdbcConnection;
import WelmeTec.JdbcResultSet;
import WelmeTec.ResultData;

import java.sql.SQLException;
import java.sql.Statement;

public class OutreachConnection extends JdbcConnection {
	OutreachConnection(HttpConnection http) {
		super(http);
	}

	public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
		if (isClosed()) throw new SQLException("The connection is closed.");
		return new OutreachStatement(this, type, concurrency, holdability);
	}

	protected JdbcResultSet procedureResult(ResultData result) throws SQLException {
		return new OutreachSPResultSet(result, this);
	}
}
