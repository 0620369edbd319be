/*
 * A Node subclass that adds no members; EntryResolver takes it as input.
 */
package WelmeTec;

public class EntryNode extends Node {
}
