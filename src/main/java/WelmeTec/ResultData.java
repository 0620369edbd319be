/*
 * Collects a result as column descriptions and rows of values, built up by chained calls; each row
 * array is kept as passed, in the order added.
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.List;

public class ResultData {
	public record Column(String name, int type, String typeName, int precision, int scale) {}

	public final List<Column> columns = new ArrayList<>();
	public final List<Object[]> rows = new ArrayList<>();

	public ResultData addColumn(String name, int type, String typeName, int precision, int scale) {
		columns.add(new Column(name, type, typeName, precision, scale));
		return this;
	}

	public ResultData addRow(Object... values) {
		rows.add(values);
		return this;
	}

	// 1-based, as JDBC counts columns
	public Column column(int index) {
		// Index 0, or one past the column count, makes the list throw IndexOutOfBoundsException.
		return columns.get(index - 1);
	}
}
