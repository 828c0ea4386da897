/*
 * Fetches document information for the current user's ID and writes the returned result object
 * directly as the message, with no JSON conversion and no wrapping key.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObject;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GetDocumentInfoAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return writeErrorMessage(response, e, locale);
		}

		ResultObject docinfo;

		try {
			// Only WRException is caught here. Any other exception from this call propagates out
			// of doAction.
			final Result r = WRS.getDocumentInfos(user.getUserID());

			if (r.isOK()) {
				docinfo = r.getResultObject();
			} else {
				WRException we = r.getException();
				Logger.logE(we);
				return writeErrorMessage(response, we, locale);
			}

		} catch (WRException e) {
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		}

		return writeMessage(response, new Message(docinfo, locale));
	}
}
