package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.modules.component.service.WebReport;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.locks.ReentrantLock;

import jet.dataengine.Catalog;
import jet.dataengine.DataEngine;
import jet.report.JetRptObject;
import jet.reportset.JetRptReportSet;
import jet.rptservice.StructureJetEngine;

/**
 * The engine of one report channel: the opened report set, the engine that edits and runs it, and the critical
 * section that the service's calls on it take turns in.
 */
public abstract class AbstractEngine {

	private final WebReport webReport;

	private final StructureJetEngine jetEngine;

	private final Critical critical = new Critical();

	private final String taskID;

	protected AbstractEngine(WebReport webReport, String taskID) {
		this.webReport = webReport;
		this.jetEngine = new StructureJetEngine(webReport.getJetRptSet());
		this.taskID = taskID;
	}

	public WebReport getWebReport() {
		return webReport;
	}

	public StructureJetEngine getJetEngine() {
		return jetEngine;
	}

	public Critical getCritical() {
		return critical;
	}

	/**
	 * @return the task id under which the host audits this channel
	 */
	public String getAuditorTaskID() {
		return taskID;
	}

	/**
	 * @param name a parameter name (ignoring case), or null for all
	 * @return the report's parameters (ReportParameters) with their current values; none selected means all
	 */
	public Collection getParameters(String name) {
		List<ReportParameter> params = new ArrayList<ReportParameter>();
		for (JetRptObject p : webReport.getJetRptSet().getParameters()) {
			if (name == null || p.getInstName().equalsIgnoreCase(name)) {
				List<String> values = p.getList("Values");
				params.add(new ReportParameter(p.getInstName(), values.isEmpty(), values));
			}
		}
		return params;
	}

	/**
	 * @return name, type (java.sql.Types), column, currentValues, allSelected and the values to choose from: those
	 *         of its column in the rows that the other parameters' values select (so parameters cascade)
	 */
	public static KVMapDef getParameterInfo(JetRptReportSet set, JetRptObject p) {
		Catalog cat = set.getUniverse();
		List<String> cols = cat.getColumnNames();
		TreeSet<Object> choices = new TreeSet<Object>(DataEngine.ORDER);
		for (Object[] row : cat.getRows()) {
			boolean selected = true;
			for (JetRptObject q : set.getParameters()) {
				List<String> v = q.getList("Values");
				int c = cols.indexOf(q.get("Column"));
				selected &= q == p || v.isEmpty() || c < 0 || v.contains(String.valueOf(row[c]));
			}
			if (selected && cols.contains(p.get("Column"))) {
				choices.add(String.valueOf(row[cols.indexOf(p.get("Column"))]));
			}
		}
		KVMapDef info = new KVMapDef();
		info.put("name", p.getInstName());
		info.put("type", p.getInt("Type"));
		info.put("column", p.get("Column"));
		info.put("currentValues", p.getList("Values"));
		info.put("allSelected", p.getList("Values").isEmpty());
		info.put("values", new ArrayList<Object>(choices));
		return info;
	}

	/**
	 * A re-entrant lock: enter, then exit in a finally.
	 */
	public static final class Critical {

		private final ReentrantLock lock = new ReentrantLock();

		public void enter() {
			lock.lock();
		}

		public void exit() {
			lock.unlock();
		}
	}
}
