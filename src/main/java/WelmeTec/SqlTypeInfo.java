/*
 * Plain holder of a type code with its resolved length, precision and scale, all fixed at
 * construction.
 */
package WelmeTec;

public class SqlTypeInfo {
	public final int type, length, precision, scale;

	public SqlTypeInfo(int type, int length, int precision, int scale) {
		this.type = type;
		this.length = length;
		this.precision = precision;
		this.scale = scale;
	}
}
