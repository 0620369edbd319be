package WelmeTec;

import java.util.Arrays;

class ByteValue
{
	private byte[] value = new byte[0];

	public void load(byte[] bytes, int length)
	{
		value = Arrays.copyOf(bytes, length);
	}

	public void copyFrom(ByteValue other)
	{
		value = other.value;	// never changed in place, so shared
	}
}
