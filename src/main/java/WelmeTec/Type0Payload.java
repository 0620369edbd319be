package WelmeTec;

// PADDING: no body
class Type0Payload extends Payload
{
}
