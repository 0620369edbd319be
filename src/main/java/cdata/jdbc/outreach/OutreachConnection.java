package cdata.jdbc.outreach;

import WelmeTec.HttpConnection;
import WelmeTec.ofc;

import java.sql.SQLException;
import java.sql.Statement;

public class OutreachConnection extends ofc {
	OutreachConnection(HttpConnection http) {
		super(http);
	}

	public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
		if (isClosed()) throw new SQLException("The connection is closed.");
		return new OutreachStatement(this, type, concurrency, holdability);
	}
}
