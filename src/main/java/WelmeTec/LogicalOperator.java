/*
 * The two joins a LogicalExpression can hold: AND and OR.
 */
package WelmeTec;

public enum LogicalOperator {And, Or}
