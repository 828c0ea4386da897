/*
 * Fetches report information for the current tid and channel, marks whether full detail is wanted,
 * and writes the ReportInfo directly as the message.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetReportInfoAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return super.writeErrorMessage(response, e, locale);
		}

		// Boolean.parseBoolean is true only for "true" in any letter case. A missing parameter or
		// any other text gives false.
		boolean fullinfo = Boolean.parseBoolean(request.getParameter("jrd_fullinfo"));

		ReportInfo rObj = null;

		try {
			final Result r = WRS.getReportInfo(tid, channel_id, null);

			if (r.isOK()) {
				rObj = (ReportInfo) r.getResultObject();
			} else {
				WRException we = r.getException();
				Logger.logE(we);
				return super.writeErrorMessage(response, we, locale);
			}
		} catch (WRException e) {
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		}

		// The flag is set on the fetched object before it is written, so it affects the object
		// that goes out in the response.
		rObj.setFullInfo(fullinfo);

		return super.writeMessage(response, new Message(rObj, locale));
	}
}
