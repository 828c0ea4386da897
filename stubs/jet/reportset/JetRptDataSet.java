package jet.reportset;

import jet.dataengine.Catalog;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.dataengine.api.expression.SimpleExpression;
import jet.report.JetRptObject;
import jet.reportLogic.objectInfo.IExpressionInfo;

/**
 * Stand-in for the engine's data set: a named binding to a catalog's data source, query and business
 * view (properties Catalog, DataSource, Query, BusinessView, DataSourceType, SecurityPolicy) with an
 * optional pre-filter (property Filter, the expression's JSON).
 */
public class JetRptDataSet extends JetRptObject implements DataSet {
	public JetRptDataSet() {
		super("DataSet");
	}

	public Catalog getCatalog() {
		return Catalog.forName(get("Catalog"));
	}

	/** Sets the pre-filter; every column it reads must be a column of the data set. */
	public void setPreIExpression(IExpressionInfo info) throws ConditionException {
		IExpression e = info == null ? null : info.getIExp();
		if (e != null) {
			for (String c : e.getColumns()) {
				if (getCatalog() == null || !getCatalog().getColumnNames().contains(c)) {
					throw new ConditionException("No column " + c + " in data set " + getInstName());
				}
			}
		}
		set("Filter", e == null ? null : e.toJSONObject());
	}

	/** The pre-filter, or null. */
	public IExpression getPreIExpression() {
		return get("Filter") == null ? null : SimpleExpression.parse(get("Filter"));
	}
}
