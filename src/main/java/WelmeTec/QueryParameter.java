/*
 * Immutable holder for a parameter's name, value text, operator and column.
 */
package WelmeTec;

public class QueryParameter {
	public final String name;
	public final String value;
	public final Operator operator;
	public final ColumnInfo column;

	public QueryParameter(String name, String value, Operator operator, ColumnInfo column) {
		this.name = name;
		this.value = value;
		this.operator = operator;
		this.column = column;
	}
}
