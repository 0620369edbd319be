/*
 * Keeps the function's QualifiedName beside the display name given to ExpressionNode, and reads
 * parameters back by position from the node's children, so getParam(i) is the i-th argument
 * passed. Subclasses compute the result in evaluate. getValue ignores the row, so the result
 * depends only on the context.
 */
package WelmeTec;

import java.util.List;

// A SQL function call: an ExpressionNode named by the function, its parameters as children.
public abstract class SqlFunction extends ExpressionNode {
	private final QualifiedName qualifiedName;

	public SqlFunction(QualifiedName qualifiedName, String name, List<Expression> params) {
		super(name, params);
		this.qualifiedName = qualifiedName;
	}

	public QualifiedName getQualifiedName() {
		return qualifiedName;
	}

	public Expression getParam(int index) {
		return (Expression) getChildren().get(index);
	}

	public int getParamCount() {
		return getChildren().size();
	}

	public abstract Object evaluate(EvaluationContext context) throws Exception;

	public Object getValue(EvaluationContext context, Object[] row) throws Exception {
		return evaluate(context);
	}
}
