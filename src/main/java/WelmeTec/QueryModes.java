/*
 * Bit flags combined with OR. Mode 10 is SCHEMA_ONLY plus SINGLE_ROW, so isSchemaOnly and
 * isSingleRow are true and isKeyInfo is false.
 */
package WelmeTec;

public final class QueryModes {
	public static final int SINGLE_RESULT = 1;
	public static final int SCHEMA_ONLY = 2;
	public static final int KEY_INFO = 4;
	public static final int SINGLE_ROW = 8;

	public static boolean isSchemaOnly(int mode) {
		return (mode & SCHEMA_ONLY) != 0;
	}

	public static boolean isKeyInfo(int mode) {
		return (mode & KEY_INFO) != 0;
	}

	public static boolean isSingleRow(int mode) {
		return (mode & SINGLE_ROW) != 0;
	}
}
