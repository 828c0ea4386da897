/*
 * Returns the report styles the web report service supports, converted to a JSON array and sent
 * under the key "data".
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportStyleImpl;
import com.mirevo.web.client.Message;
import org.json.JSONArray;

import java.util.Collection;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GetSupportStylesAction extends WRPTCAbstractAction {
	public GetSupportStylesAction() {
	}

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorMessage(res, e, locale);
		}
		Result result = getWebReportService().getSupportedReportStyles();
		JSONArray ja = null;
		// When the service result is not OK, ja stays null, so the reply is still a normal message
		// with a null "data" value rather than an error message.
		if (result.isOK()) {
			ja = ReportStyleImpl.toJSONObject((Collection) result.getResultObject());
		}
		return writeMessage(res, new Message(new ResultObjectImpl("data", ja), locale));
	}
}
