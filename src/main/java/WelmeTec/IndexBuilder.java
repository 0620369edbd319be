/*
 * An ArrayList of IndexInfo whose build returns a snapshot array.
 */
package WelmeTec;

import java.util.ArrayList;

public class IndexBuilder extends ArrayList<IndexInfo> {
	public IndexInfo[] build() {
		return toArray(new IndexInfo[0]);
	}
}
