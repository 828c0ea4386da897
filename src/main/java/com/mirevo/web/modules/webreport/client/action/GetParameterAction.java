/*
 * Fetches the parameter collection for "jrd_comp" and writes it under "params". The current user's
 * country and language are added beside it in the same result object.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetParameterAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request,
			ServletResponse response) {
		
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return super.writeErrorMessage(response, e, locale);
		}

		JCollection rObj = null;

		try {
			// Unlike most actions here, "jrd_comp" is read from the raw request rather than
			// reqParams. It is not checked, so a missing parameter is passed on as null.
			String jrd_comp = request.getParameter("jrd_comp");
			final Result r = WRS.getParameters(tid, channel_id, jrd_comp);
			if (r.isOK()) {
				rObj = (JCollection) r.getResultObject();
			} else {
				WRException we = r.getException();
				Logger.logE(we);
				return super.writeErrorMessage(response, we, locale);
			}

		} catch (WRException e) {
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		} catch (Throwable t) {
			WRException we = new WRException(16711681, t);
			Logger.logE(we);
			return super.writeErrorMessage(response, we, locale);
		}

		ResultObjectImpl resultObj = new ResultObjectImpl(
				"params", rObj);
		// write the user's locale
		resultObj.put("country", user.getCountry());
		resultObj.put("language", user.getLanguage());
		return super.writeMessage(response, new Message(resultObj, locale));
	}

}
