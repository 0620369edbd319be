/*
 * Comparison operators, each carrying its SQL text; CUSTOM carries "?".
 */
package WelmeTec;

public enum Operator {
	EQUAL("="), NOT_EQUAL("!="), SMALLER("<"), SMALLER_EQUAL("<="), BIGGER(">"), BIGGER_EQUAL(">="),
	LIKE("LIKE"), IN("IN"), NOT_IN("NOT IN"), CONTAINS("CONTAINS"), IS("IS"), IS_NOT("IS NOT"), CUSTOM("?");

	public final String symbol;

	Operator(String symbol) {
		this.symbol = symbol;
	}
}
