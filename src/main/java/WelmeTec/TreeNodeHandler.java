/*
 * A NodeHandler that keeps its root node and an enabled flag, which starts true and can be
 * switched off.
 */
package WelmeTec;

public class TreeNodeHandler implements NodeHandler {
	private final TreeNode root;
	private boolean enabled = true;

	public TreeNodeHandler(TreeNode root) {
		this.root = root;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
