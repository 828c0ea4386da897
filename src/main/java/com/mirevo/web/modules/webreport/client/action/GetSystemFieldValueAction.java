/*
 * Fetches the value of the system field component named by jrd_comp for the current window id and
 * channel. It applies the user's locale and time zone and returns the value as JSON under "data".
 * Service failures, unexpected throwables and JSON conversion failures are each logged and
 * answered with an error reply. The three steps run in order, and each one returns early on
 * failure.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FieldDataResult;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GetSystemFieldValueAction extends WRPTCAbstractAction {
	public GetSystemFieldValueAction() {
		super();
	}

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorMessage(res, e, locale);
		}
		String compName = (String) reqParams.get("jrd_comp");
		FieldDataResult fd = null;
		try {
			Result result = WRS.getSystemFieldValue(tid, channel_id, compName);
			if (result.isOK()) {
				fd = (FieldDataResult) result.getResultObject();
			} else {
				WRException e = result.getException();
				Logger.logE(e);
				return writeErrorMessage(res, e, locale);
			}
		} catch (WRException e) {
			Logger.logE(e);
			return super.writeErrorMessage(res, e, locale);
		} catch (Throwable e) {
			// Any other Throwable is wrapped in the same generic error code the table actions use,
			// so it reaches the client as an error message and not as a servlet failure.
			WRException e1 = new WRException(16711681, e);
			Logger.logE(e1);
			return super.writeErrorMessage(res, e1, locale);
		}

		// Locale and time zone are set on the result before the JSON conversion below, which is
		// the step that turns the field data into the reply.
		fd.setLocale(locale);
		fd.setTimeZone(timezone);

		JSONObject jo = null;
		try {
			jo = fd.toJSONObject();
		} catch (JSONException e) {
			WRException e1 = new WRException(196609, e);
			Logger.logE(e1);
			return super.writeErrorMessage(res, e1, locale);
		}
		return writeMessage(res, new Message(new ResultObjectImpl("data", jo), locale));
		
	}
}
