package jet.reportLogic.objectInfo;

import jet.dataengine.api.expression.IExpression;

/**
 * Stand-in for the engine's holder of a filter expression.
 */
public class IExpressionInfo {
	private IExpression exp;

	public void setIExp(IExpression exp) {
		this.exp = exp;
	}

	public IExpression getIExp() {
		return exp;
	}
}
