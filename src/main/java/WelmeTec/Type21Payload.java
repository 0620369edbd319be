package WelmeTec;

// STREAM_DATA_BLOCKED: stream id, maximum stream data
class Type21Payload extends VarIntPayload
{
	Type21Payload()
	{
		super(2, false);
	}
}
