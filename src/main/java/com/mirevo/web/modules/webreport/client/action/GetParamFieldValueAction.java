/*
 * Fetches parameter field values for "jrd_comp", stamps them with the request's locale and time
 * zone, converts them to JSON and writes them under "data". Unlike the crosstab actions, it does
 * not check "jrd_comp" for null. Whatever the map holds is passed straight to the service.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GetParamFieldValueAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return writeErrorMessage(response, e, locale);
		}

		FieldDataResult rObj = null;
		String jrd_comp = (String) reqParams.get("jrd_comp");

		try {
			final Result r = WRS.getParamFieldValue(tid, channel_id, jrd_comp);

			if (r.isOK()) {
				rObj = (FieldDataResult) r.getResultObject();
			} else {
				WRException we = r.getException();
				Logger.logE(we);
				return writeErrorMessage(response, we, locale);
			}

		} catch (WRException e) {
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		} catch (Throwable t) {
			WRException we = new WRException(16711681, t);
			Logger.logE(we);
			return super.writeErrorMessage(response, we, locale);
		}

		//
		// set locale & time zone here
		//
		rObj.setLocale(locale);
		rObj.setTimeZone(timezone);

		Object json = null;

		try {
			json = rObj.toJSONObject();
		} catch (JSONException e) {
			// JSON conversion failure uses code 196609.
			WRException we = new WRException(196609, e);
			Logger.logE(we);
			return super.writeErrorMessage(response, we, locale);
		}

		return writeMessage(response, new Message(new ResultObjectImpl("data", json), locale));
	}

}
