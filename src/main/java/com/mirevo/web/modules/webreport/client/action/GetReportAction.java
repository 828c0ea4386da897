/*
 * Fetches the component named by "jrd_comp", converts it to JSON and writes it under "template".
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GetReportAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return writeErrorMessage(response, e, locale);
		}

		// The id is passed to getComponent without a null check.
		String targetCompId = (String) reqParams.get("jrd_comp");

		WebRptObject rObj;

		try {
			final Result r = WRS.getComponent(tid, channel_id, null, targetCompId);

			if (r.isOK()) {
				rObj = (WebRptObject) r.getResultObject();
			} else {
				WRException we = r.getException();
				Logger.logE(we);
				return writeErrorMessage(response, we, locale);
			}

		} catch (WRException e) {
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		}

		JSONObject json;

		try {
			json = rObj.toJSONObject();
		} catch (JSONException e) {
			// Serialization failure uses code 196609.
			WRException we = new WRException(196609, e);
			Logger.logE(we);
			return super.writeErrorMessage(response, we, locale);
		}

		return writeMessage(response, new Message(new ResultObjectImpl("template", json), locale));
	}
}
