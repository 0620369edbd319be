/*
 * Call setValue and setLength, then finish; getBytes returns null before the first finish and
 * afterwards the bytes from the latest finish.
 */
package WelmeTec;

// Writes an integer as a fixed number of big-endian bytes.
public class ByteEncoder {
	private int value;
	private int length = 4;
	private byte[] bytes;

	public void setValue(int value) {
		this.value = value;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void finish() {
		bytes = toBytes(value, length);
	}

	static byte[] toBytes(long value, int length) {
		byte[] b = new byte[length];
		// Byte i takes the bits for its place, most significant first, so value 0x1234 with length
		// 4 gives 00 00 12 34.
		for (int i = 0; i < length; i++) b[i] = (byte) (value >>> (8 * (length - 1 - i)));
		return b;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
