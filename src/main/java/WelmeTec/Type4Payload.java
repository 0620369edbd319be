package WelmeTec;

// RESET_STREAM: stream id, application error code, final size
class Type4Payload extends VarIntPayload
{
	Type4Payload()
	{
		super(3, false);
	}
}
