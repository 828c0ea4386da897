package jet.report.chart;

import jet.controls.JetProperty;
import jet.report.JetRptDataContainer;

/**
 * Stand-in for the engine's chart (properties ChartType, Category, Series, Motion, list Measures
 * "field:func"); its children are the title, the paper and the legend.
 */
public class JetRptChartPlatform extends JetRptDataContainer {
	public final JetProperty dataSet = nameToProperty("DataSet");
	public final JetProperty dataInherit = nameToProperty("InheritDataSet");
	public final JetProperty styleInherit = nameToProperty("InheritStyle");

	public JetRptChartPlatform() {
		super("Chart");
	}

	public JetRptChartPaper getPaper() {
		return (JetRptChartPaper) child(JetRptChartPaper.class);
	}

	public JetRptChartLegend getLegend() {
		return (JetRptChartLegend) child(JetRptChartLegend.class);
	}
}
