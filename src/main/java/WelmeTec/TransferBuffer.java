/*
 * Accumulates bytes and header lines in memory. Each header line is added through its toString
 * followed by CRLF, and getData returns a fresh copy of all the bytes added so far.
 */
package WelmeTec;

import java.io.ByteArrayOutputStream;
import java.util.Vector;

class TransferBuffer {
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();
	private final StringBuilder headers = new StringBuilder();

	void addData(byte[] bytes) {
		data.writeBytes(bytes);
	}

	void addHeaders(Vector<?> lines) {
		for (Object line : lines) {
			headers.append(line).append("\r\n");
		}
	}

	byte[] getData() {
		return data.toByteArray();
	}

	String getHeaders() {
		return headers.toString();
	}
}
