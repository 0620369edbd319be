/*
 * Receives the Request before use; setup may fail with CommandException.
 */
package WelmeTec;

public interface RequestAware
{
	void initialize(Request oRequest) throws CommandException;
}
