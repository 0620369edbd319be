package WelmeTec;

// A dotted name as written in SQL, such as a function name.
public class QualifiedName {
	private final String[] parts;

	public QualifiedName(String... parts) {
		this.parts = parts;
	}

	public String getName() {
		return parts[parts.length - 1];
	}

	public String toString() {
		return String.join(".", parts);
	}
}
