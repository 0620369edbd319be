/*
 * Compares a left and a right expression with an operator; toString prints the left side, the
 * operator's symbol and the right side separated by spaces.
 */
package WelmeTec;

public class Comparison extends Expression {
	private final Expression left;
	private final Operator operator;
	private final Expression right;

	public Comparison(Expression left, Operator operator, Expression right) {
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public Expression getLeft() {
		return left;
	}

	public Operator getOperator() {
		return operator;
	}

	public Expression getRight() {
		return right;
	}

	public String toString() {
		return left + " " + operator.symbol + " " + right;
	}
}
