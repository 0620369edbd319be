/*
 * Looks up variables in the given map, held by reference; a missing name gives "" rather than
 * null.
 */
package WelmeTec;

import java.util.Map;

public class ServerEnvironment {
	private final Map<String, String> variables;

	public ServerEnvironment(Map<String, String> variables) {
		this.variables = variables;
	}

	public String getVariable(String name) {
		return variables.getOrDefault(name, "");
	}
}
