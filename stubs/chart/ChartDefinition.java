package chart;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's chart description: the chart type (e.g. "bar", "line", "pie") and the
 * measures it draws, "column:function" with function sum, avg, count, min or max.
 */
public class ChartDefinition {
	private String chartType = "bar";
	private final List<String> measures = new ArrayList<>();

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public List<String> getMeasures() {
		return measures;
	}
}
