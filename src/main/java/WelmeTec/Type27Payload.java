package WelmeTec;

// PATH_RESPONSE: laid out as PATH_CHALLENGE
class Type27Payload extends Type26Payload
{
}
