/*
 * Declares no methods, so any type can implement it.
 */
package WelmeTec;

public interface ExecutionResult {
}
