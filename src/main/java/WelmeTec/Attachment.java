/*
 * Holds one attachment's file name, which is set once and then only read.
 */
package WelmeTec;

class Attachment {
	private final String filename;

	Attachment(String filename) {
		this.filename = filename;
	}

	String getFilename() {
		return filename;
	}
}
