/*
 * Walks a tree depth first from the root given at construction. visit is called for every node
 * with its parent (null for the root), and containers then get visitNode before their children are
 * walked in list order. init runs inside this constructor, before any subclass fields are
 * assigned. The handlers returned by visit and visitNode are ignored, and any exception stops the
 * walk.
 */
package WelmeTec;

public abstract class TreeVisitor<T extends TreeItem<T>> {
	private final T root;

	protected TreeVisitor(T root) {
		this.root = root;
		init(root);
	}

	protected abstract void init(T root);

	protected abstract NodeHandler visit(TreeItem<T> parent, T node) throws Exception;

	protected abstract NodeHandler visitNode(TreeContainer<T> container, T node) throws Exception;

	public void walk() throws Exception {
		walk(null, root);
	}

	@SuppressWarnings("unchecked")
	private void walk(TreeItem<T> parent, T node) throws Exception {
		visit(parent, node);
		if (node instanceof TreeContainer) {
			TreeContainer<T> container = (TreeContainer<T>) node;
			visitNode(container, node);
			for (T child : container.getChildren())
				walk(node, child);
		}
	}
}
