/*
 * A node with children and a settable handler; unless overridden, attachHandler just calls
 * setHandler.
 */
package WelmeTec;

import java.util.List;

public interface TreeContainer<T> extends TreeItem<T> {
	List<T> getChildren();

	void setHandler(NodeHandler handler);

	default void attachHandler(NodeHandler handler) {
		setHandler(handler);
	}
}
