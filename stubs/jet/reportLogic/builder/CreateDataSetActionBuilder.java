package jet.reportLogic.builder;

import jet.dataengine.Catalog;
import jet.reportset.JetRptDataSet;

/**
 * Stand-in for the engine's data set builder: dsi is catalog, data source, query, business view and
 * data source type. The action's result is the new data set, or null when the catalog lacks them.
 */
public class CreateDataSetActionBuilder {
	private final String[] dsi;
	private final String policy;

	public CreateDataSetActionBuilder(int type, String[] dsi, String policy) {
		this.dsi = dsi;
		this.policy = policy;
	}

	public ReportAction build() {
		return () -> {
			Catalog c = Catalog.forName(dsi[0]);
			if (c == null || !c.has(dsi[1], dsi[2], dsi[3])) {
				return ReportAction.of((Object) null);
			}
			JetRptDataSet ds = new JetRptDataSet();
			ds.set("Catalog", c.getQualifyName());
			ds.set("DataSource", dsi[1]);
			ds.set("Query", dsi[2]);
			ds.set("BusinessView", dsi[3]);
			ds.set("DataSourceType", dsi[4]);
			ds.set("SecurityPolicy", policy);
			return ReportAction.of(ds);
		};
	}
}
