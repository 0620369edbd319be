/*
 * Gives expression evaluation access to a data connection.
 */
package WelmeTec;

public interface EvaluationContext {
	DataConnection getConnection();
}
