/*
 * Turns length, precision and scale of any type into text, keeping null as null, and hands them
 * with the connection to SqlTypeResolver. The three resolved numbers are then stored, in result
 * order, with the unchanged type code in an SqlTypeInfo.
 */
package WelmeTec;

import java.util.Objects;

// A connection's SQL type rule: the one of SqlTypeResolver.
public class SqlTypeMapper {
	private final DataConnection connection;

	public SqlTypeMapper(DataConnection connection) {
		this.connection = connection;
	}

	public SqlTypeInfo resolveType(int type, Object length, Object precision, Object scale) {
		int[] r = SqlTypeResolver.resolve(connection, type, Objects.toString(length, null), Objects.toString(precision, null), Objects.toString(scale, null), false);
		return new SqlTypeInfo(type, r[0], r[1], r[2]);
	}
}
