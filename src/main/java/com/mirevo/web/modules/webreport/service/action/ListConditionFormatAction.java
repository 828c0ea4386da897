/*
 * Reads the conditional formats stored as JSON text in the ConditionFormat property of component
 * jrd_comp, inside the engine's critical section, and returns them as a ConditionFormatDef with
 * "comp" added.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ConditionFormatDef;
import org.json.JSONObject;

import jet.report.JetRptObject;

/**
 * The conditional formats of jrd_comp, as ConditionFormatAction stored them, with "comp"; the conditions dialog
 * reads them as a ConditionFormatDef.
 */
public class ListConditionFormatAction extends WRPTSAbstractAction {

	public ActionResultImpl doAction(ActionParameter actionParam) {
		String comp = (String) actionParam.getParameter("jrd_comp");
		E.getCritical().enter();
		try {
			JetRptObject o = comp == null ? null : E.getJetEngine().findObject(comp);
			// A missing jrd_comp and an unknown name both end here; the finally still releases the
			// critical section.
			if (o == null) {
				return new ActionResultImpl(new WRException(1, "No component " + comp));
			}
			// A component without stored formats yields an empty definition instead of a parse
			// failure.
			JSONObject def = new JSONObject(o.get("ConditionFormat") == null ? "{}" : o.get("ConditionFormat"));
			return new ActionResultImpl(ConditionFormatDef.parse(def.put("comp", comp)));
		} finally {
			E.getCritical().exit();
		}
	}
}
