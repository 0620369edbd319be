package WelmeTec;

import java.sql.Types;

// Length, precision and scale of a SQL type: the given ones, else the type's and the connection's defaults.
public class SqlTypeResolver {
	public static final int GUID = 66647;

	// strict: a size that is not a number is an error rather than the default
	public static int[] resolve(DataConnection connection, int type, String length, String precision, String scale, boolean strict) {
		// Each entry is {length or precision, default scale}; a type not listed takes the
		// connection's default column size and scale 0.
		int[] d = switch (type) {
			case Types.TINYINT -> new int[] {3, 0};
			case Types.SMALLINT -> new int[] {5, 0};
			case Types.INTEGER -> new int[] {10, 0};
			case Types.BIGINT -> new int[] {19, 0};
			case Types.REAL -> new int[] {7, 0};
			case Types.FLOAT, Types.DOUBLE -> new int[] {15, 0};
			case Types.DECIMAL -> new int[] {38, 6};
			case Types.BOOLEAN -> new int[] {1, 0};
			case Types.TIMESTAMP -> new int[] {23, 3};
			case Types.DATE -> new int[] {10, 0};
			case Types.TIME -> new int[] {8, 0};
			case GUID -> new int[] {36, 0};
			default -> new int[] {defaultLength(connection), 0};
		};
		// Scale resolves the same way for every type: DECIMAL with no scale gives 6, with "2"
		// gives 2.
		int s = size(scale, d[1], strict);
		// Character types and GUID size from length, all others from precision; the result is
		// {length, precision, scale} with the first two always equal.
		if (type == Types.VARCHAR || type == Types.CHAR || type == Types.NCHAR || type == Types.NVARCHAR || type == Types.LONGVARCHAR || type == Types.LONGNVARCHAR || type == GUID) {
			int l = size(length, d[0], strict);
			return new int[] {l, l, s};
		}
		int p = size(precision, d[0], strict);
		return new int[] {p, p, s};
	}

	private static int defaultLength(DataConnection connection) {
		return connection instanceof SettingsSource ? StringUtil.toInt(((SettingsSource) connection).get("DefaultColumnSize"), 2000) : 2000;
	}

	private static int size(String value, int defaultValue, boolean strict) {
		// Null always takes the default; in strict mode a non-number throws NumberFormatException.
		return value == null ? defaultValue : strict ? Integer.parseInt(value.trim()) : StringUtil.toInt(value, defaultValue);
	}
}
