package jet.report.chart;

import jet.report.JRObjectTemplate;

/**
 * Stand-in for the engine's chart legend; the iN* fields are layout hints, -1 = automatic.
 */
public class JetRptChartLegend extends JRObjectTemplate {
	public int iNX = -1;
	public int iNY = -1;
	public int iNHeight = -1;
	public int iNWidth = -1;

	public JetRptChartLegend() {
		super("ChartLegend");
	}
}
