/*
 * Marker type, parameterised by the node type, shared by nodes and containers.
 */
package WelmeTec;

public interface TreeItem<T> {
}
