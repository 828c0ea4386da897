package com.mirevo.web.modules.component.service;

import jet.dataengine.Catalog;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

/**
 * The report set opened in one channel: its report set, the data catalog it uses, the sheet (report) being edited
 * and the path it was opened from or last saved to (null for a new one).
 */
public class WebReport {

	private final JetRptReportSet set;

	private String path;

	public WebReport(JetRptReportSet set, String path) {
		this.set = set;
		this.path = path;
	}

	public JetRptReportSet getJetRptSet() {
		return set;
	}

	public Catalog getCatalog() {
		return set.getUniverse();
	}

	/**
	 * @return the name of the current sheet, or null when the set has none
	 */
	public String getCurrentReportSheet() {
		JetRptReport rpt = set.getCurReport();
		return rpt == null ? null : rpt.getInstName();
	}

	/**
	 * @return the path of the report set file under the report folder, or null
	 */
	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
