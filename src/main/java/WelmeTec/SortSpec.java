/*
 * Immutable pair of a column name and a SortDirection, both set once in the constructor; neither
 * value is checked for null.
 */
package WelmeTec;

public class SortSpec {
	private final String columnName;
	private final SortDirection direction;

	public SortSpec(String columnName, SortDirection direction) {
		this.columnName = columnName;
		this.direction = direction;
	}

	public String getColumnName() {
		return columnName;
	}

	public SortDirection getDirection() {
		return direction;
	}
}
