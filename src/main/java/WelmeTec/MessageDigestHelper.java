package WelmeTec;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestHelper {
	private MessageDigest digest;
	private boolean unicode;
	private byte[] result;

	public void setUnicode(boolean unicode) {
		this.unicode = unicode;
	}

	// Takes the names SHA1, SHA256, SHA3_256 as well as the JDK's SHA-1, SHA-256, SHA3-256.
	public void setAlgorithm(String algorithm) throws NoSuchAlgorithmException {
		digest = MessageDigest.getInstance(algorithm.replace('_', '-').replaceFirst("(?i)^SHA(\\d+)$", "SHA-$1"));
	}

	public void update(byte[] bytes) {
		digest.update(bytes);
	}

	public void finish() {
		result = digest.digest();
	}

	public byte[] getResult() {
		return result;
	}
}
