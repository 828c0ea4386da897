package com.mirevo.web.modules.component.service.util;

import jet.dataengine.Catalog;
import jet.report.onTheFlyFormula.Scope;
import jet.reportset.JetRptReport;

/**
 * Data views of a report.
 */
public final class DataKit {

	private DataKit() {
	}

	/**
	 * @return the scope of the business view (its columns), for the formulas and fields of the report
	 */
	public static Scope buildBusinessScope(Catalog universe, JetRptReport rpt, String dataSourceName, String queryName,
			String businessName, int type) {
		return new Scope(universe, dataSourceName, queryName, businessName);
	}
}
