/*
 * Applies runtime parameter values from a request to the report held by a StudioEngine and records
 * the change with the server's task auditor. The parameter engine extracts the names of the
 * changed parameters. If there are any, their new values are audited and the Jet engine changes
 * them inside the engine's critical section. Refresh-finished is then audited, and the engine's
 * result is turned into the action result. A failure during extraction or during the change is
 * logged and returned as an error result.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportParameter;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.webreport.service.StudioEngine;
import com.mirevo.web.service.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;
import jet.server.api.http.HttpUtil;
import jet.server.api.profiling.TaskAuditor;

/**
 * Apply runtime parameter values to the report
 */
public class RuntimeParameterAction extends WRPTSAbstractAction {

	/**
	 * change the parameter values of the report and audit the change
	 */
	public ActionResultImpl doAction(ActionParameter actionParam) {
		// E must be a StudioEngine here.
		StudioEngine engine = (StudioEngine) E;
		final ParameterEngine engParam = engine.getParameterEngine();
		String paramNames[];
		try {
			// interactive yields the names of the parameters the request changed; a WRException
			// here ends the action before anything is audited.
			paramNames = engParam.interactive(ParameterEngineImpl.extractParams(actionParam));
		} catch (WRException ex) {
			Logger.logE(ex);
			return new ActionResultImpl(ex);
		}

		// A request with no parameters records nothing. Refresh finished is recorded only after a
		// successful change.
		ActionResultImpl rs = null;
		if (paramNames == null || paramNames.length == 0) {
			// No parameters found.
			rs = new ActionResultImpl();
		} else {
			auditParameters(paramNames);
			SRptSetActionResult rptRst;
			try {
				// exit sits in finally, so the critical section is left after a successful change
				// and after each caught failure alike.
				engine.getCritical().enter();
				rptRst = engine.getJetEngine().changeParameterValues(paramNames);
			} catch (JRScheduleException e) {
				// A schedule failure and any other Throwable produce errors with different codes;
				// both return before refresh-finished is audited.
				WRException ex = new WRException(327682, e);
				Logger.logE(ex);
				return new ActionResultImpl(ex);
			} catch (Throwable t) {
				WRException ex = new WRException(16711681, t);
				Logger.logE(ex);
				return new ActionResultImpl(ex);
			} finally {
				engine.getCritical().exit();
			}
			auditRefreshFinished();
			// check the rptRst not null
			if (rptRst == null) {
				Logger.logT("After StructureJetEngine.changeParameterValues::\n\t" + "SReportActionResult is null.");
				return new ActionResultImpl();
			} else {
				// A non-null engine result is converted by the base class into the action result.
				return extractActionResult(rptRst);
			}
		}
		return rs;
	}

	protected void getCurrentStatus() {
		// this action will not call the getCurrentStatus function to parse the
		// action result of the underlined structure jet engine.
	}

	/**
	 * Builds a map from each changed parameter's own name to its new value. The value is "All"
	 * when all values are selected, or otherwise its current values as a String array. Parameters
	 * whose current values are null are left out. The changed names are matched case-insensitively
	 * by upper-casing both sides, so a changed name "region" finds the parameter "Region", and
	 * "Region" becomes the map key.
	 */
	private void auditParameters(String[] changedParams) {
		Map newParametersValues = new Hashtable();
		Collection parameters = E.getParameters(null);
		Map paramsTable = new HashMap();
		for (Iterator iter = parameters.iterator(); iter.hasNext();) {
			ReportParameter param = (ReportParameter) iter.next();
			String paramName = param.getName().toUpperCase();
			paramsTable.put(paramName, param);
		}

		List changedParamsList = new ArrayList();
		if (changedParams != null) {
			for (int i = 0; i < changedParams.length; i++) {
				ReportParameter rp = (ReportParameter) paramsTable.get(changedParams[i].toUpperCase());
				changedParamsList.add(rp);
			}
		}

		if (changedParamsList != null) {
			for (Iterator iter = changedParamsList.iterator(); iter.hasNext();) {
				ReportParameter param = (ReportParameter) iter.next();
				String name = param.getName();
				if (param.isAllSelected()) {
					newParametersValues.put(name, "All");
				} else {
					List values = param.getCurrentValues();
					if (values != null) {
						newParametersValues.put(name, values.toArray(new String[values.size()]));
					}
				}
			}
		}
		TaskAuditor taskAuditor = HttpUtil.getHttpRptServer().getTaskAuditor();
		// Both audit events share this one timestamp, so parameters-changed and refresh-started
		// are recorded at the same instant.
		long fireTime = System.currentTimeMillis();
		taskAuditor.taskParametersChanged(E.getAuditorTaskID(), fireTime, -1, newParametersValues);
		taskAuditor.refreshParametersStarted(E.getAuditorTaskID(), fireTime);
	}

	private void auditRefreshFinished() {
		TaskAuditor taskAuditor = HttpUtil.getHttpRptServer().getTaskAuditor();
		long fireTime = System.currentTimeMillis();
		taskAuditor.refreshParametersFinished(E.getAuditorTaskID(), fireTime);
	}
}
