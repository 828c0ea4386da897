package jet.reportLogic.builder;

import chart.ChartDefinition;

import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.ObjectInfo;

/**
 * Stand-in for the engine's chart builder: a detached chart platform (5000 x 3350 units) with its
 * title, paper and legend; Category, Series and Motion are the groups' columns.
 */
public class CreateChartActionBuilder {
	private final ObjectInfo info = new ObjectInfo();
	private final DisplayFieldInfo title;

	public CreateChartActionBuilder(ChartDefinition def, GroupInfo category, GroupInfo series, GroupInfo motion, DisplayFieldInfo title, Object unused,
			boolean b) {
		this.title = title;
		info.setProperty("ChartType", def.getChartType());
		info.setList("Measures", def.getMeasures());
		info.setProperty("Category", category == null ? null : category.getColumn());
		info.setProperty("Series", series == null ? null : series.getColumn());
		info.setProperty("Motion", motion == null ? null : motion.getColumn());
	}

	public ReportAction build() {
		JetRptChartPlatform p = new JetRptChartPlatform();
		ReportAction a = Build.container(p, info, title, 5000, 3350);
		return () -> {
			a.doAction();
			JetRptChartPaper paper = new JetRptChartPaper();
			p.add(-1, paper);
			paper.resetDefault(p);
			JetRptChartLegend legend = new JetRptChartLegend();
			legend.set("X", 3800);
			legend.width.set(1200);
			legend.height.set(1500);
			p.add(-1, legend);
			return ReportAction.of(p);
		};
	}
}
