/*
 * An Expression subclass with no members of its own.
 */
package WelmeTec;

public class Placeholder extends Expression {
}
