package jet.report.chart;

import jet.report.JRObjectTemplate;

/**
 * Stand-in for the engine's chart paper: the drawing area of a chart platform.
 */
public class JetRptChartPaper extends JRObjectTemplate {
	public JetRptChartPaper() {
		super("ChartPaper");
	}

	/** Lays the paper over the whole platform. */
	public void resetDefault(JetRptChartPlatform platform) {
		set("X", 0);
		set("Y", 0);
		width.set(platform.width.getUnit());
		height.set(platform.height.getUnit());
	}
}
