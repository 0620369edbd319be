/*
 * A name and value pair. name is the raw name lower-cased, or null when the raw name is null or
 * empty, while rawName keeps the name as given.
 */
package WelmeTec;

public class Token {
	public final String name;
	public final String rawName;
	public final String value;

	public Token(String rawName, String value) {
		this.rawName = rawName;
		this.name = StringUtil.isNullOrEmpty(rawName) ? null : rawName.toLowerCase();
		this.value = value;
	}
}
