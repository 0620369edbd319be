/*
 * A condition list used for grouping, adding nothing to ConditionList.
 */
package WelmeTec;

public class GroupCondition extends ConditionList<ConditionItem> {
	public GroupCondition(Expression condition) {
		super(condition);
	}
}
