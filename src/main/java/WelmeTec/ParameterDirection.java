/*
 * The three directions a parameter value can have.
 */
package WelmeTec;

public enum ParameterDirection {Input, Output, InputOutput}
