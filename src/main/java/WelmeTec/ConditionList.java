/*
 * A list of condition items that can also carry one whole condition expression.
 */
package WelmeTec;

public class ConditionList<T extends ConditionItem> extends ObjectList<T> {
	private final Expression condition;

	public ConditionList(Expression condition) {
		this.condition = condition;
	}

	public Expression getCondition() {
		return condition;
	}

	public Object getValue() {
		// Returns the condition if it is set, else null for an empty list, else the list itself.
		return condition != null ? condition : isEmpty() ? null : this;
	}
}
