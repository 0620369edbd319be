/*
 * Base node whose getValue throws DataException naming the node, unless a subclass overrides it.
 */
package WelmeTec;

public abstract class Node {
	public ParameterValue getValue() throws Exception {
		throw new DataException("SQLParser", "[" + this + "] has no value.");
	}
}
