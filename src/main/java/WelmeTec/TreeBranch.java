/*
 * A TreeNode that owns a mutable list of children, seeded from the constructor arguments, plus one
 * NodeHandler that is null until set. getChildren returns the live list, and a null constructor
 * argument makes List.of throw.
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.List;

public class TreeBranch extends TreeNode implements TreeContainer<TreeNode> {
	private final List<TreeNode> children = new ArrayList<>();
	private NodeHandler handler;

	public TreeBranch(TreeNode... children) {
		this.children.addAll(List.of(children));
	}

	public List<TreeNode> getChildren() {
		return children;
	}

	public NodeHandler getHandler() {
		return handler;
	}

	public void setHandler(NodeHandler handler) {
		this.handler = handler;
	}
}
