/*
 * An expression paired with a sort direction; toString adds " DESC" only when descending, so
 * ascending items print as the bare expression.
 */
package WelmeTec;

public class ConditionItem {
	private final Expression expression;
	private final boolean descending;

	public ConditionItem(Expression expression, boolean descending) {
		this.expression = expression;
		this.descending = descending;
	}

	public Expression getExpression() {
		return expression;
	}

	public boolean isDescending() {
		return descending;
	}

	public String toString() {
		return expression + (descending ? " DESC" : "");
	}
}
