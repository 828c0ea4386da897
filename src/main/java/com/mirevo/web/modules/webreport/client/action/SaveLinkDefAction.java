/*
 * Parses a link definition from the jrd_objdef parameter, fills in a default target prefix for one
 * kind of link, and forwards the parameters to the web report service. It then writes the
 * service's result back.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.LinkDef;
import com.mirevo.web.client.Logger;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class SaveLinkDefAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			// Aparam, WRS, tid, channel_id and locale are read only after this check passes.
			this.checkActionEnv(request);
		}  catch (WRException re)	{
			return writeErrorMessage(response, re, locale);
		}
		String objdef = (String) Aparam.getParameter("jrd_objdef");
		LinkDef ld = null;


		try {
			ld = LinkDef.parse(objdef);
		} catch (JSONException e) {
			// A malformed definition is reported as WRException 196610 and is never sent to the
			// service.
			WRException re = new WRException(196610, e);
			Logger.logE(re);
			return writeErrorMessage(response, re, locale);
		}

		// Applies only when the chart axis is not -1 and the type is 0; for example, a prefix of "
		// " trims to length 0 and gets the default path. The definition is re-serialized only in
		// this case, so other links pass through as sent.
		if ((ld.getChartAxis() != -1) && (ld.getType() == 0)) {
			String pref = ld.getPrefix();
			if (pref == null || (pref.trim()).length() == 0) {
				ld.setPrefix("./../mirevo/runReport.jsp");
			}
			Aparam.setParameter("jrd_objdef", ld.toString());
		}

		ActionResult result = null;
		try {
			result = WRS.doAction(tid, channel_id, Aparam);
		} catch (WRException re) {
			Logger.logE(re);
			return writeErrorMessage(response, re, locale);
		}

		return writeResultMessage(response, result, locale);
	}
}
