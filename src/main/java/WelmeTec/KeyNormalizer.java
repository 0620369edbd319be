package WelmeTec;

// Gives a table name as one lookup key: its non-empty parts joined by '.', in lower case.
public class KeyNormalizer {
	private static final KeyNormalizer INSTANCE = new KeyNormalizer();

	public static KeyNormalizer getInstance() {
		return INSTANCE;
	}

	public String normalize(TableName name) {
		StringBuilder sb = new StringBuilder();
		for (String part : new String[] { name.getCatalog(), name.getSchema(), name.getName() }) {
			if (StringUtil.isNullOrEmpty(part)) continue;
			if (sb.length() > 0) sb.append('.');
			sb.append(part.toLowerCase());
		}
		return sb.toString();
	}
}
