/*
 * A named expression with children copied into its own list, so later changes to the caller's list
 * don't reach it; getChildren returns that list itself, and toString gives a form like f(x, 1).
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.List;

public class ExpressionNode extends Expression {
	private final String name;
	private final List<Node> children;

	public ExpressionNode(String name, List<? extends Node> children) {
		this.name = name;
		this.children = new ArrayList<Node>(children);
	}

	public String getName() {
		return name;
	}

	public List<Node> getChildren() {
		return children;
	}

	public String toString() {
		String s = children.toString();
		return name + "(" + s.substring(1, s.length() - 1) + ")";
	}
}
