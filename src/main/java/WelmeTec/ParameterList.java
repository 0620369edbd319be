/*
 * An ObjectList of Parameter with no added members.
 */
package WelmeTec;

public class ParameterList extends ObjectList<Parameter> {
}
