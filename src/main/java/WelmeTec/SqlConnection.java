/*
 * A DataConnection that also supplies an SqlTypeMapper for its SQL types.
 */
package WelmeTec;

public interface SqlConnection extends DataConnection {
	SqlTypeMapper getTypeMapper();
}
