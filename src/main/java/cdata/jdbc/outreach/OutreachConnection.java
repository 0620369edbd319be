package cdata.jdbc.outreach;

import WelmeTec.HttpConnection;
import WelmeTec.dib;
import WelmeTec.ofc;
import WelmeTec.wfc;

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

	protected wfc procedureResult(dib result) throws SQLException {
		return new OutreachSPResultSet(result, this);
	}
}
