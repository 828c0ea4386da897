package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.service.AbstractEngine;
import com.mirevo.web.service.Logger;

import java.util.Hashtable;
import java.util.Map;

import jet.rptservice.api.SRptSetActionResult;

/**
 * Base of the service-side actions, which run on the engine of one window and channel. An action name with no
 * class of its own runs {@link #doAction(ActionParameter)} of this class: the engine's action runner gets the
 * parameters with "OP" = the action name.
 */
public abstract class WRPTSAbstractAction {

	protected AbstractEngine E;

	/**
	 * Sets the engine the action runs on.
	 */
	public void init(AbstractEngine engine) {
		E = engine;
	}

	public ActionResultImpl doAction(ActionParameter actionParam) {
		Hashtable param = new Hashtable();
		for (Map.Entry<Object, Object> e : actionParam.getAllParameters().entrySet()) {
			param.put(e.getKey(), e.getValue() instanceof String[] ? e.getValue() : e.getValue().toString());
		}
		param.put("OP", actionParam.getActionName());
		if (!param.containsKey("rpt_name") && E.getWebReport().getCurrentReportSheet() != null) {
			param.put("rpt_name", E.getWebReport().getCurrentReportSheet());
		}
		return doAction0(param);
	}

	/**
	 * Runs the table (key "OP", no null values) through the engine's action runner, in the engine's critical
	 * section.
	 */
	protected ActionResultImpl doAction0(Hashtable param) {
		E.getCritical().enter();
		try {
			return extractActionResult(E.getJetEngine().doAction(param));
		} finally {
			E.getCritical().exit();
		}
	}

	/**
	 * Some actions call it after an edit; there is no status to refresh.
	 */
	protected void getCurrentStatus() {
	}

	/**
	 * Logs the failure and returns it as the result.
	 */
	protected static ActionResultImpl failure(WRException e) {
		Logger.logE(e);
		return new ActionResultImpl(e);
	}

	/**
	 * @return a failure (code 1, the engine's error text) or the outcome: "report", "newObjects", "changedObjects"
	 *         and the values the engine returned
	 */
	protected ActionResultImpl extractActionResult(SRptSetActionResult r) {
		if (!r.isSuccess()) {
			return new ActionResultImpl(new WRException(1, r.getError()));
		}
		ResultObjectImpl o = new ResultObjectImpl("report", r.getReportName());
		o.put("newObjects", r.getNewObjects());
		o.put("changedObjects", r.getChangedObjects());
		for (Map.Entry<String, Object> e : r.getValues().entrySet()) {
			o.put(e.getKey(), e.getValue());
		}
		return new ActionResultImpl(o);
	}
}
