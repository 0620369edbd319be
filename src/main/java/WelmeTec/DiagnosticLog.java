/*
 * Writes lines made of a local timestamp, the category in brackets and the formatted message,
 * either to a given Writer that is flushed after each line or appended to a named file that is
 * opened and closed for each line.
 */
package WelmeTec;

import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.time.LocalDateTime;

public class DiagnosticLog implements ErrorLogger {
	private final Writer writer;
	private final String file;
	private final int verbosity;

	public DiagnosticLog(Writer writer, int verbosity) {
		this.writer = writer;
		this.file = null;
		this.verbosity = verbosity;
	}

	public DiagnosticLog(String file, int verbosity) {
		this.writer = null;
		this.file = file;
		this.verbosity = verbosity;
	}

	public boolean isEnabled(int level, LogCategory category) {
		// The category plays no part here; with verbosity 1, only levels 1 and below are written.
		return level <= verbosity;
	}

	public void write(int level, LogCategory category, String message, Object... args) {
		if (!isEnabled(level, category)) return;
		String line = LocalDateTime.now() + " [" + category + "] " + Messages.format(message, args) + System.lineSeparator();
		try {
			if (writer != null) {
				writer.write(line);
				writer.flush();
			} else {
				try (Writer out = new FileWriter(file, true)) {
					out.write(line);
				}
			}
		} catch (IOException ex) {
			// Write failures come back as an unchecked DataException with code Log.
			throw new DataException("Log", StringUtil.exceptionMessage(ex), ex);
		}
	}

	@Override
	public void log(int level, LogCategory category, String message) {
		write(level, category, message);
	}
}
