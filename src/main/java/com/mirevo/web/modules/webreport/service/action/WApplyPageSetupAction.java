package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import org.json.JSONException;

import java.util.Properties;

import jet.reportset.JetRptReport;

public class WApplyPageSetupAction extends WRPTSAbstractAction {

	/**
	 * confirm the page setup for the current report page.
	 */
	public ActionResultImpl doAction(ActionParameter actionParam) {
		Properties actionPropes = actionParam.getAllParameters();

		// extract the page setting parameters.
		String objJson = actionPropes.getProperty("jrd_objdef");
		PageDef pdef = null;
		try {
			pdef = PageDef.parse(objJson);
		} catch (JSONException e) {
			WRException ex = new WRException(196610, e);
			Logger.logE(ex);
			return new ActionResultImpl(ex);
		}

		// set the page setup parameters
		JetRptReport rpt = E.getWebReport().getJetRptSet().getCurReport();

		// change the media property, which describe the paper used.
		String templateName = rpt.templateName.get();
		// templateName holds a JSON key/value map. If it does not parse, a fresh map is used and
		// any other keys it held are dropped.
		KVMapDef kvMap = null;
		try {
			kvMap = KVMapDef.parse(templateName);
		} catch (JSONException e) {
			kvMap = new KVMapDef();
		}
		kvMap.put("media", Integer.toString(pdef.getMediaType()));
		rpt.templateName.set(kvMap.toString());

		// change the page size
		try {
			// The media key is already written when this runs, so a failed page size change still
			// leaves the new media in templateName.
			TemplateKit.changePageSize(rpt, pdef);
		} catch (WRException e) {
			Logger.logE(e);
			return new ActionResultImpl(e);
		}

		return new ActionResultImpl();
	}
}
