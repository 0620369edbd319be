package WelmeTec;

// DATA_BLOCKED: maximum data
class Type20Payload extends VarIntPayload
{
	Type20Payload()
	{
		super(1, false);
	}
}
