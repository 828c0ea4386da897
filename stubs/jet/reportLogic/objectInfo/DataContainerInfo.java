package jet.reportLogic.objectInfo;

import java.util.List;

import jet.dataengine.api.expression.IExpression;
import jet.reportset.JetRptDataSet;

/**
 * Stand-in for the engine's common part of the data container descriptions: the data set and a filter.
 */
public class DataContainerInfo extends ObjectInfo {
	public void setDataSet(JetRptDataSet ds) {
		setProperty("DataSet", ds == null ? null : ds.getInstName());
	}

	public void setInheritDataSet(boolean inherit) {
		setProperty("InheritDataSet", String.valueOf(inherit));
	}

	/** A filter of this component's own, on top of the data set's. */
	public void setFilter(IExpression filter) {
		setProperty("Filter", filter == null ? null : filter.toJSONObject().toString());
	}

	/** Measures are "column:function" with function sum, avg, count, min or max. */
	public void setMeasures(List<String> measures) {
		setList("Measures", measures);
	}
}
