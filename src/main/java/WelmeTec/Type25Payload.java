package WelmeTec;

// RETIRE_CONNECTION_ID: sequence number
class Type25Payload extends VarIntPayload
{
	Type25Payload()
	{
		super(1, false);
	}
}
