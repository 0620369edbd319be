/*
 * A VarIntPayload with no integers and one length-prefixed byte block.
 */
package WelmeTec;

// NEW_TOKEN: token
class Type7Payload extends VarIntPayload
{
	Type7Payload()
	{
		super(0, true);
	}
}
