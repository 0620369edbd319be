package WelmeTec;

// HANDSHAKE_DONE: no body
class Type30Payload extends Payload
{
}
