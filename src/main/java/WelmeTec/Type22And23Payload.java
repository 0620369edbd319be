package WelmeTec;

// STREAMS_BLOCKED (bidi, uni): maximum streams
class Type22And23Payload extends VarIntPayload
{
	Type22And23Payload()
	{
		super(1, false);
	}
}
