package jet.reportLogic.builder;

import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReportSet;

/**
 * Stand-in for the engine's builder that adds a data set to a report set.
 */
public class AddDataSetActionBuilder {
	private final JetRptReportSet set;
	private final JetRptDataSet ds;

	public AddDataSetActionBuilder(JetRptReportSet set, JetRptDataSet ds) {
		this.set = set;
		this.ds = ds;
	}

	public ReportAction build() {
		return () -> {
			set.addDataSet(ds);
			return ReportAction.of(ds);
		};
	}
}
