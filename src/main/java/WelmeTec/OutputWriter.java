/*
 * Builds a ResultData whose columns are all VARCHAR(255), and whose rows copy values from
 * ParameterValues by column name, in column order.
 */
package WelmeTec;

import java.sql.Types;

// Collects the rows of a command's output columns.
public class OutputWriter
{
	final ResultData result = new ResultData();

	public OutputWriter(String[] columns)
	{
		for (String column : columns)
			result.addColumn(column, Types.VARCHAR, "VARCHAR", 255, 0);
	}

	public void writeRow(ParameterValues oValues)
	{
		Object[] row = new Object[result.columns.size()];
		for (int i = 0; i < row.length; i++)
			row[i] = oValues.getValue(result.columns.get(i).name());
		result.rows.add(row);
	}
}
