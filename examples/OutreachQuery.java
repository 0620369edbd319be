/*
 * Runs the SQL query in the second argument against the JDBC URL in the first, then prints one
 * tab-separated line of column labels and one line per row.
 */
import java.sql.*;

// java -cp target/classes:$(cat cp.txt) examples/OutreachQuery.java "jdbc:outreach:URL=..." "SELECT ..."
public class OutreachQuery {
	public static void main(String[] args) throws SQLException {
		try (Connection conn = DriverManager.getConnection(args[0]); Statement st = conn.createStatement(); ResultSet rs = st.executeQuery(args[1])) {
			ResultSetMetaData md = rs.getMetaData();
			StringBuilder line = new StringBuilder();
			for (int i = 1; i <= md.getColumnCount(); i++) line.append(i > 1 ? "\t" : "").append(md.getColumnLabel(i));
			System.out.println(line);
			while (rs.next()) {
				line.setLength(0);
				// getString returns null for SQL NULL, and StringBuilder appends that as the text
				// null.
				for (int i = 1; i <= md.getColumnCount(); i++) line.append(i > 1 ? "\t" : "").append(rs.getString(i));
				System.out.println(line);
			}
		}
	}
}
