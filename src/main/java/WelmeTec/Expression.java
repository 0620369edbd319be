package WelmeTec;

public abstract class Expression extends Node {
	// The value of this expression for a row; a literal gives its own value.
	public Object getValue(EvaluationContext context, Object[] row) throws Exception {
		return getValue().getValue();
	}
}
