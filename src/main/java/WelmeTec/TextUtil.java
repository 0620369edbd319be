/*
 * Delegates to StringUtil.defaultIfEmpty with "" as the default value.
 */
package WelmeTec;

class TextUtil {
	static String valueOf(String text) {
		return StringUtil.defaultIfEmpty(text, "");
	}
}
