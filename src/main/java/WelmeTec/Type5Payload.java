package WelmeTec;

// STOP_SENDING: stream id, application error code
class Type5Payload extends VarIntPayload
{
	Type5Payload()
	{
		super(2, false);
	}
}
