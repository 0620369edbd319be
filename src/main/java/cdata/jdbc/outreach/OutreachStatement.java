package cdata.jdbc.outreach;

import WelmeTec.ofc;
import WelmeTec.xfc;

import java.sql.SQLException;
import java.sql.Statement;

public class OutreachStatement
		 extends xfc
		 implements Statement {

	public OutreachStatement(ofc connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		super(connection, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
}
