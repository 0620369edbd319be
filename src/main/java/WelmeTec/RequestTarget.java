/*
 * Marker interface with no members.
 */
package WelmeTec;

public interface RequestTarget {
}
