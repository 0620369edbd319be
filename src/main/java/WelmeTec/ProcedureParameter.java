/*
 * Passes the procedure name as Column's third constructor argument.
 */
package WelmeTec;

import java.util.Map;

public class ProcedureParameter extends Column {
	public ProcedureParameter(String catalog, String schema, String procedure, String name, Map<String, String> properties) {
		super(catalog, schema, procedure, name, properties);
	}
}
