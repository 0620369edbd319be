/*
 * Gives the driver a JDBC Statement by handing its connection and result-set settings to
 * JdbcStatement, which supplies all statement behavior.
 */
package cdata.jdbc.outreach;

import WelmeTec.JdbcConnection;
import WelmeTec.JdbcStatement;

import java.sql.SQLException;
import java.sql.Statement;

public class OutreachStatement
		 extends JdbcStatement
		 implements Statement {

	public OutreachStatement(JdbcConnection connection, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
		// The constant 2 is always passed here; callers choose only type, concurrency and
		// holdability.
		super(connection, 2, resultSetType, resultSetConcurrency, resultSetHoldability);
	}
}
