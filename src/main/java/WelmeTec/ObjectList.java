/*
 * An ArrayList offering the same three constructors: empty, with capacity, or copied from a
 * collection.
 */
package WelmeTec;

import java.util.ArrayList;
import java.util.Collection;

public class ObjectList<T> extends ArrayList<T> {
	public ObjectList() {
	}

	public ObjectList(int capacity) {
		super(capacity);
	}

	public ObjectList(Collection<? extends T> items) {
		super(items);
	}
}
