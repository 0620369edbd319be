package WelmeTec;

// MAX_STREAMS (bidi, uni): maximum streams
class Type18And19Payload extends VarIntPayload
{
	Type18And19Payload()
	{
		super(1, false);
	}
}
