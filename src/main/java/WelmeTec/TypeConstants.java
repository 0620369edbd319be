/*
 * Fixed integer codes 1, 2 and 3 for the varchar, numeric and boolean types.
 */
package WelmeTec;

public final class TypeConstants {
	public static final int VARCHAR = 1;
	public static final int NUMERIC = 2;
	public static final int BOOLEAN = 3;
}
