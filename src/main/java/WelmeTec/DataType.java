/*
 * Enumerates the five kinds a value can be typed as, NULL included.
 */
package WelmeTec;

public enum DataType {STRING, NUMBER, DATETIME, BOOLEAN, NULL}
