package jet.reportLogic.builder;

import jet.report.JetRptCTCrossTab;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;

/**
 * Stand-in for the engine's crosstab builder: a detached crosstab.
 */
public class CreateCrossTabActionBuilder {
	private final CrosstableInfo info;
	private final DisplayFieldInfo title;

	public CreateCrossTabActionBuilder(CrosstableInfo info, DisplayFieldInfo title) {
		this.info = info;
		this.title = title;
	}

	public ReportAction build() {
		JetRptCTCrossTab c = new JetRptCTCrossTab();
		c.set("RowHeight", 250);
		return Build.container(c, info, title, 6000, 3000);
	}
}
