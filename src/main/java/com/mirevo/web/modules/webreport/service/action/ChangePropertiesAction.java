package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import org.json.JSONException;

import guitools.toolkit.Unit;

import java.util.Collection;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Map;

import jet.controls.JetUnitNumber;
import jet.report.JetRptObject;
import jet.rptservice.api.SRptSetActionResult;

/**
 * Sets the properties of a properties dialog (jrd_objdef, a PropertiesDef) through the engine's runner: one
 * SetProperties edit per component, the property's own component or else jrd_comp. Lengths come in inches, as
 * getComponentProperties gives them, and go to the engine in report units.
 */
public class ChangePropertiesAction extends WRPTSAbstractAction {

	public ActionResultImpl doAction(ActionParameter actionParam) {
		try {
			return runAll(propertyEdits(actionParam));
		} catch (JSONException e) {
			return failure(new WRException(196610, e));
		}
	}

	/**
	 * @return the SetProperties edits of the PropertiesDef in jrd_objdef
	 */
	protected Collection<Hashtable> propertyEdits(ActionParameter actionParam) throws JSONException {
		PropertiesDef def = PropertiesDef.parse((String) actionParam.getParameter("jrd_objdef"));
		Map<String, Hashtable> edits = new LinkedHashMap<String, Hashtable>();
		for (Property p : def.getAllProperties()) {
			String comp = p.getComponentName() != null ? p.getComponentName() : (String) actionParam.getParameter("jrd_comp");
			Hashtable edit = edits.computeIfAbsent(comp, c -> edit("SetProperties", c));
			JetRptObject o = comp == null ? null : E.getJetEngine().findObject(comp);
			String v = p.getStringValue() == null ? "" : p.getStringValue();
			if (o != null && !v.isEmpty() && o.nameToProperty(p.getName()) instanceof JetUnitNumber) {
				v = String.valueOf(Unit.convertInchToUnit(Double.parseDouble(v)));
			}
			edit.put("prop." + p.getName(), v);
		}
		return edits.values();
	}

	/**
	 * @return a runner table for the edit on the component (null: the report body) of the current sheet
	 */
	protected Hashtable edit(String op, String comp) {
		Hashtable t = new Hashtable();
		t.put("OP", op);
		t.put("rpt_name", E.getWebReport().getCurrentReportSheet());
		if (comp != null) {
			t.put("jrd_comp", comp);
		}
		return t;
	}

	/**
	 * Runs the edits in turn, up to the first that fails, in the engine's critical section.
	 * 
	 * @return the outcome of all of them, or the failure
	 */
	protected ActionResultImpl runAll(Collection<Hashtable> edits) {
		SRptSetActionResult all = new SRptSetActionResult(E.getWebReport().getCurrentReportSheet());
		E.getCritical().enter();
		try {
			for (Hashtable edit : edits) {
				SRptSetActionResult r = E.getJetEngine().doAction(edit);
				if (!r.isSuccess()) {
					all.setError(r.getError());
					break;
				}
				all.getChangedObjects().addAll(r.getChangedObjects());
			}
		} finally {
			E.getCritical().exit();
		}
		return extractActionResult(all);
	}
}
