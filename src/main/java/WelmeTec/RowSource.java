/*
 * Supplies one row's values as strings.
 */
package WelmeTec;

public interface RowSource {
	String[] getValues();
}
