package WelmeTec;

// MAX_DATA: maximum data
class Type16Payload extends VarIntPayload
{
	Type16Payload()
	{
		super(1, false);
	}
}
