package WelmeTec;

// MAX_STREAM_DATA: stream id, maximum stream data
class Type17Payload extends VarIntPayload
{
	Type17Payload()
	{
		super(2, false);
	}
}
