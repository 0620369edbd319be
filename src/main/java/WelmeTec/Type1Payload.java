package WelmeTec;

// PING: no body
class Type1Payload extends Payload
{
}
