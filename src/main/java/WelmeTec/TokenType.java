/*
 * Kinds of token TokenStream produces: identifier, quoted string, number, operator or punctuation,
 * and end of input.
 */
package WelmeTec;

public enum TokenType {Identifier, String, Number, Operator, End}
