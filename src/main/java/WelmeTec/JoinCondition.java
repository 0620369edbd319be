/*
 * A condition list of ConditionItem built from a join's expression.
 */
package WelmeTec;

public class JoinCondition extends ConditionList<ConditionItem> {
	public JoinCondition(Expression condition) {
		super(condition);
	}
}
