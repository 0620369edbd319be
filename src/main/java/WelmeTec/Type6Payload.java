package WelmeTec;

// CRYPTO: offset, crypto data
class Type6Payload extends VarIntPayload
{
	Type6Payload()
	{
		super(1, true);
	}
}
