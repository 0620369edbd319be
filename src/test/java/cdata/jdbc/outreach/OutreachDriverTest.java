/*
 * Runs the JDBC driver against a stub HTTP server that serves rows from a data file, and checks
 * connection and statement lifecycle, which filters and sorts go to the API and which the driver
 * applies to the rows, CAST column metadata, the getters and the error messages. One server and
 * URL are shared by every test in the class, and each test here only reads.
 */
package cdata.jdbc.outreach;

import static org.junit.jupiter.api.Assertions.*;

import com.sun.net.httpserver.HttpServer;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.*;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OutreachDriverTest {
	static HttpServer server;
	static String url;

	@BeforeAll
	static void start() throws Exception {
		server = stubs.OutreachServer.start(0, "stubs/outreach-data.txt");
		// Port 0 lets the system choose a free port, so the URL is built from the port the server
		// actually got.
		url = "jdbc:outreach:URL=http://localhost:" + server.getAddress().getPort() + "/api/v2";
	}

	@AfterAll
	static void stop() {
		server.stop(0);
	}

	/**
	 * Reads the result set to its end, so the caller can't read any more rows from it afterwards.
	 */
	static List<String> column(ResultSet rs, String label) throws SQLException {
		List<String> values = new ArrayList<>();
		while (rs.next()) values.add(rs.getString(label));
		return values;
	}

	@Test
	void startsThroughDriverManager() throws Exception {
		Connection conn = DriverManager.getConnection(url + ";Timeout=5");
		assertInstanceOf(OutreachConnection.class, conn);
		Statement st = conn.createStatement();
		assertInstanceOf(OutreachStatement.class, st);
		assertSame(conn, st.getConnection());
		conn.close();
		assertTrue(conn.isClosed());
		// Once closed, the connection refuses to create statements.
		assertThrows(SQLException.class, conn::createStatement);
	}

	@Test
	void selectFiltersOrdersAndPages(@TempDir Path dir) throws Exception {
		Path log = dir.resolve("log.txt");
		// PageSize=2 forces several API pages, and Verbosity=2 with Logfile writes per-page lines
		// to a file in the test's temporary directory, which lets the test count the pages.
		try (Connection conn = DriverManager.getConnection(url + ";PageSize=2;Verbosity=2;Logfile=" + log)) {
			// range and sort go to the API (4 rows, 2 pages); Title is not filterable, so its IN is applied to the rows
			String sql = "SELECT Id, FirstName FROM Prospects WHERE Score >= 75 AND Title IN ('Engineer', 'Admiral') ORDER BY LastName DESC";
			assertEquals(List.of("Ada", "Grace"), column(conn.createStatement().executeQuery(sql), "FirstName"));
			String text = Files.readString(log);
			assertTrue(text.contains("Executing query: [" + sql + "]"), text);
			// Splitting on the page message and subtracting one counts its occurrences: the 4 rows
			// the API returns come in 2 pages of 2, and the Title filter then keeps 2 of them.
			assertEquals(2, text.split("Page successful: 2 results").length - 1, text);
			assertTrue(text.contains("Executed query: [" + sql + "] Success: 2 results"), text);
			// IN on Id goes to the API; LIKE, != and ORDER BY Email (not orderby) are applied by the driver
			ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM Prospects WHERE Id IN (1, 2, 3, 4, 5) AND Email LIKE '%a%@%' AND FirstName <> 'Alan' ORDER BY Email DESC");
			// SELECT * returns every column of the table, 8 here.
			assertEquals(8, rs.getMetaData().getColumnCount());
			assertEquals(List.of("3", "1"), column(rs, "Id"));
			// date-times compare as instants: = goes to the API, != is applied by the driver
			assertEquals(List.of("1"), column(conn.createStatement().executeQuery("SELECT Id FROM Prospects WHERE CreatedAt = '2024-01-05T09:15:00Z'"), "Id"));
			// a date-time without zone is UTC in the driver as in the filter, and a date keeps its day, whatever the JVM's zone
			TimeZone zone = TimeZone.getDefault();
			// A New York default zone would shift the results if the driver read a zoneless
			// date-time or a date in the JVM's zone.
			TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
			try {
				assertEquals(List.of("2"), column(conn.createStatement().executeQuery("SELECT Id FROM Prospects WHERE CreatedAt != '2024-01-05 09:15:00' AND Id <= 2"), "Id"));
				ResultSet rs2 = conn.createStatement().executeQuery("SELECT BirthDate FROM Prospects WHERE CreatedAt = '2024-01-05 09:15:00'");
				assertTrue(rs2.next());
				assertEquals(Date.valueOf("1985-12-10"), rs2.getDate(1));
			} finally {
				// The default zone is restored so later tests run in the original zone.
				TimeZone.setDefault(zone);
			}
		}
	}

	@Test
	void castColumnsTakeTypeAndName() throws Exception {
		try (Connection conn = DriverManager.getConnection(url)) {
			ResultSet rs = conn.createStatement().executeQuery("SELECT CAST(Score AS decimal(5, 1)) AS S, CAST(CreatedAt AS date), CAST(Id AS int), CAST(Email AS varchar(3)) FROM Prospects WHERE Id = 1");
			ResultSetMetaData md = rs.getMetaData();
			assertEquals("S", md.getColumnLabel(1));
			assertEquals(Types.DECIMAL, md.getColumnType(1));
			assertEquals(5, md.getPrecision(1));
			assertEquals(1, md.getScale(1));
			// An unaliased CAST of CreatedAt and one of Id get the two different generated names
			// pinned here.
			assertEquals("rsbexpr1780", md.getColumnName(2));
			assertEquals("DATE", md.getColumnTypeName(2));
			assertEquals("CAST_Id_int", md.getColumnName(3));
			assertTrue(rs.next());
			// decimal(5, 1) turns the score into 92.0 with scale 1, and varchar(3) cuts the email
			// down to its first 3 characters.
			assertEquals(new BigDecimal("92.0"), rs.getObject(1));
			assertEquals(Date.valueOf("2024-01-05"), rs.getObject(2));
			assertEquals(1, rs.getObject(3));
			assertEquals("ada", rs.getString(4));
			assertFalse(rs.next());
		}
	}

	@Test
	void jdbcSurface() throws Exception {
		try (Connection conn = DriverManager.getConnection(url)) {
			// The holdability passed in is the one the statement reports back.
			Statement st = conn.createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
			assertEquals(ResultSet.CLOSE_CURSORS_AT_COMMIT, st.getResultSetHoldability());
			assertTrue(st.execute("SELECT Id, Title, Score, CreatedAt, BirthDate FROM Prospects WHERE Id >= 5 ORDER BY Id"));
			// A statement that produced a result set reports -1 as its update count.
			assertEquals(-1, st.getUpdateCount());
			ResultSet rs = st.getResultSet();
			ResultSetMetaData md = rs.getMetaData();
			assertEquals(Types.INTEGER, md.getColumnType(1));
			assertEquals("TIMESTAMP", md.getColumnTypeName(4));
			// Column lookup by label ignores case.
			assertEquals(2, rs.findColumn("title"));
			assertTrue(rs.next());
			assertEquals(5L, rs.getLong("Id"));
			assertEquals("Professor", rs.getString(2));
			assertFalse(rs.wasNull());
			assertEquals(81.0, rs.getDouble("Score"));
			assertEquals(new BigDecimal("81"), rs.getBigDecimal("Score"));
			// The same score reads as a double, a BigDecimal and an Integer object, and getBoolean
			// gives true for 81.
			assertEquals(81, rs.getObject("Score"));
			assertTrue(rs.getBoolean(3));
			assertEquals(Instant.parse("2024-05-15T11:05:00Z"), rs.getTimestamp("CreatedAt").toInstant());
			assertEquals(Date.valueOf("1988-05-11"), rs.getDate(5));
			assertTrue(rs.next());
			assertNull(rs.getString("Title"));
			assertTrue(rs.wasNull());
			assertEquals(70, rs.getInt(3));
			assertFalse(rs.next());
			// getMoreResults closes the current result set, so afterwards getResultSet returns
			// null.
			assertFalse(st.getMoreResults());
			assertTrue(rs.isClosed());
			assertNull(st.getResultSet());
			// Only queries are supported, and updates fail with a feature-not-supported error.
			assertThrows(SQLFeatureNotSupportedException.class, () -> st.executeUpdate("DELETE FROM Prospects"));
			st.close();
			assertTrue(st.isClosed());
			assertThrows(SQLException.class, () -> st.executeQuery("SELECT Id FROM Prospects"));
		}
	}

	@Test
	void errorsAreSqlExceptions() throws Exception {
		try (Connection conn = DriverManager.getConnection(url)) {
			Statement st = conn.createStatement();
			for (String[] c : new String[][] {
					{"SELECT * FROM Nope", "A table could not be found that matches Nope."},
					{"SELECT Foo FROM Prospects", "Unrecognized column [Foo] in query for table [Prospects]."},
					{"SELECT Id FROM Prospects WHERE Id IS 5", "Syntax error at [IS]"},
					{"SELECT Id, FROM Prospects", "Syntax error at [Prospects]"}}) {
				// Each case checks that the message contains the expected fragment, and the SQL is
				// passed as the failure label.
				assertTrue(assertThrows(SQLException.class, () -> st.executeQuery(c[0])).getMessage().contains(c[1]), c[0]);
			}
		}
		// A wrong base path still connects, and the failure shows up on the first query as an
		// error that carries the server's 404.
		try (Connection conn = DriverManager.getConnection(url + "/missing")) {
			assertTrue(assertThrows(SQLException.class, () -> conn.createStatement().executeQuery("SELECT Id FROM Prospects")).getMessage().contains("404"));
		}
	}
}
