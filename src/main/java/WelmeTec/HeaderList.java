package WelmeTec;

import java.util.Vector;

class HeaderList {
	// Adds each "Name: value" line of the text, name and value trimmed; lines without a colon are skipped.
	static void parse(Vector<String> headers, String text) {
		for (String line : text.split("\r?\n")) {
			int colon = line.indexOf(':');
			if (colon > 0) {
				headers.add(line.substring(0, colon).trim() + ": " + line.substring(colon + 1).trim());
			}
		}
	}
}
