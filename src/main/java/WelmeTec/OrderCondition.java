/*
 * A condition list of ConditionItem built from an ORDER BY expression.
 */
package WelmeTec;

public class OrderCondition extends ConditionList<ConditionItem> {
	public OrderCondition(Expression condition) {
		super(condition);
	}
}
