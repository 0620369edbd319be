/*
 * A condition list used for filters, adding nothing to ConditionList.
 */
package WelmeTec;

public class FilterCondition extends ConditionList<ConditionItem> {
	public FilterCondition(Expression condition) {
		super(condition);
	}
}
