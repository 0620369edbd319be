/*
 * A handler that can be switched on or off.
 */
package WelmeTec;

public interface NodeHandler {
	void setEnabled(boolean enabled);
}
