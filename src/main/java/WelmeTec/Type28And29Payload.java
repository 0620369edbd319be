package WelmeTec;

// CONNECTION_CLOSE: error code, frame type (only in 28), reason phrase
class Type28And29Payload extends VarIntPayload
{
	Type28And29Payload(int type)
	{
		super(type == 28 ? 2 : 1, true);
	}
}
