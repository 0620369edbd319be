/*
 * Immutable name, alias and value of a URL parameter, stored as given without checks.
 */
package WelmeTec;

public class UrlParam {
	public final String name;
	public final String alias;
	public final String value;

	public UrlParam(String name, String alias, String value) {
		this.name = name;
		this.alias = alias;
		this.value = value;
	}
}
