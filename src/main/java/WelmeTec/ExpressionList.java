/*
 * toString lists the items comma-separated inside parentheses, for example (a, b), and gives ()
 * when there are none.
 */
package WelmeTec;

import java.util.Arrays;

public class ExpressionList extends Expression {
	private final Node[] items;

	public ExpressionList(Node... items) {
		this.items = items;
	}

	public Node[] getItems() {
		return items;
	}

	public String toString() {
		String s = Arrays.toString(items);
		return "(" + s.substring(1, s.length() - 1) + ")";
	}
}
