/*
 * An ArrayList of KeyColumn whose toArray returns KeyColumn[] instead of Object[].
 */
package WelmeTec;

import java.util.ArrayList;

public class KeyColumnListBuilder extends ArrayList<KeyColumn> {
	@Override
	public KeyColumn[] toArray() {
		return toArray(new KeyColumn[0]);
	}
}
