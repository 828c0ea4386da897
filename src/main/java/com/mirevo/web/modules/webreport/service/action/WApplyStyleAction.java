package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.service.Logger;
import org.json.JSONException;

import java.util.Properties;
import java.util.Vector;

import jet.reportset.JetRptReport;

public class WApplyStyleAction extends WRPTSAbstractAction {

	/**
	 * confirm the style for the current report page.
	 */
	public ActionResultImpl doAction(ActionParameter actionParam) {
		Properties actionPropes = actionParam.getAllParameters();
		// extract the style name and build the css name,
		// which is the style name with the css suffix.
		String styleName = actionPropes.getProperty("jrd_sn");
		String cssName;
		// A missing style, or "None" in any case, maps to the css name "None"; otherwise "Blue"
		// becomes "Blue<CSS>".
		if (styleName == null || "None".equalsIgnoreCase(styleName)) {
			cssName = "None";
		} else {
			cssName = styleName + "<CSS>";
		}

		// apply the css style to the current report.
		JetRptReport rpt = E.getWebReport().getJetRptSet().getCurReport();
		try {
			// The style is applied before templateName is touched, so a failure leaves the stored
			// style unchanged.
			applyCss(rpt, cssName);
		} catch (WRException e) {
			Logger.logE(e);
			return new ActionResultImpl(e);
		}

		// change the style property, which describe the style used.
		String templateName = rpt.templateName.get();
		KVMapDef kvMap = null;
		try {
			kvMap = KVMapDef.parse(templateName);
		} catch (JSONException e) {
			kvMap = new KVMapDef();
		}
		// The style key stores the name as sent, not the css name.
		kvMap.put("style", styleName);
		rpt.templateName.set(kvMap.toString());

		this.getCurrentStatus();

		return new ActionResultImpl();
	}

	private void applyCss(JetRptReport rpt, String cssName) throws WRException {
		// The report is passed both as the target and as the only list entry.
		Vector rpts = new Vector();
		rpts.add(rpt);
		ComponentKit.applyCSSStyle(rpt, rpts, cssName);
	}
}
