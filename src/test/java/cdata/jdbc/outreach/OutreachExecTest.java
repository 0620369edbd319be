/*
 * Checks stored-procedure calls made with EXEC: pausing a sequence state returns a one-row Status
 * result, and a later SELECT sees the changed state. Unknown ids and unknown procedures give
 * SQLExceptions.
 */
package cdata.jdbc.outreach;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.sql.*;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OutreachExecTest {
	HttpServer server;
	Connection conn;

	@BeforeEach
	void start() throws Exception {
		server = stubs.OutreachServer.start(0, "stubs/outreach-data.txt");
		conn = DriverManager.getConnection("jdbc:outreach:URL=http://localhost:" + server.getAddress().getPort() + "/api/v2");
	}

	@AfterEach
	void stop() throws Exception {
		conn.close();
		server.stop(0);
	}

	@Test
	void execPausesTheSequenceState() throws Exception {
		Statement st = conn.createStatement();
		ResultSet rs = st.executeQuery("EXEC PauseSequenceState Id = 5");
		assertInstanceOf(OutreachSPResultSet.class, rs);
		assertSame(rs, st.getResultSet());
		assertEquals("Status", rs.getMetaData().getColumnName(1));
		assertTrue(rs.next());
		assertEquals("true", rs.getString("Status"));
		assertFalse(rs.next());
		rs = st.executeQuery("SELECT Id, State FROM SequenceStates WHERE Id = 5");
		assertTrue(rs.next());
		assertEquals("paused", rs.getString("State"));
	}

	@Test
	void unknownIdOrProcedureIsAnError() throws Exception {
		Statement st = conn.createStatement();
		SQLException e = assertThrows(SQLException.class, () -> st.executeQuery("EXEC PauseSequenceState Id = 99"));
		// The message shows the path the driver requested, with the id inside it.
		assertTrue(e.getMessage().contains("404") && e.getMessage().contains("sequenceStates/99/actions/pause"), e.getMessage());
		e = assertThrows(SQLException.class, () -> st.executeQuery("EXEC NoSuchProcedure Id = 5"));
		// An unknown procedure name fails before any HTTP call is made.
		assertEquals("The procedure 'NoSuchProcedure' does not exist.", e.getMessage());
	}
}
