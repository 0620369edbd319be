/*
 * Checks that walking a tree gives every branch, empty ones included, the adapter's single
 * handler, and that this handler is disabled.
 */
package WelmeTec;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class HandlerAdapterTest {
	@Test
	void walkGivesEveryContainerTheDisabledHandler() throws Exception {
		TreeBranch inner = new TreeBranch(new TreeNode());
		TreeBranch empty = new TreeBranch();
		TreeBranch root = new TreeBranch(new TreeNode(), inner, empty);
		HandlerAdapter adapter = new HandlerAdapter(root);
		adapter.walk();
		NodeHandler handler = adapter.getHandler();
		// It must be the same instance, not merely an equal handler.
		for (TreeBranch b : new TreeBranch[] { root, inner, empty })
			assertSame(handler, b.getHandler());
		assertFalse(((TreeNodeHandler) handler).isEnabled());
	}
}
