/*
 * A column name with an optional table; toString gives table.name, or just the name when the table
 * is null.
 */
package WelmeTec;

public class ColumnRef extends Identifier {
	private final TableName table;

	public ColumnRef(TableName table, String name) {
		super(name);
		this.table = table;
	}

	public TableName getTable() {
		return table;
	}

	public String toString() {
		return (table == null ? "" : table + ".") + super.toString();
	}
}
