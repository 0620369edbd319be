/*
 * Gives the As2SenderEvents callbacks a listener type without adding methods.
 */
package WelmeTec;

public interface As2SenderListener extends As2SenderEvents {
}
