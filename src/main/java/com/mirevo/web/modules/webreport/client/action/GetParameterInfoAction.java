/*
 * Parses the "jrd_report" and "jrd_catalog" parameters as resource definitions. It then asks the
 * service for report information for them and the current user. Each sheet's parameter information
 * is turned into one JSON array, and the array of arrays is written under "data".
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.SheetInfo;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GetParameterInfoAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return writeErrorMessage(response, e, locale);
		}

		JSONArray jarr = null;

		String jrd_report = (String) Aparam.getParameter("jrd_report");
		String jrd_catalog = (String) Aparam.getParameter("jrd_catalog");

		ResourceDef rDef = null, cDef = null;
		try{
			// If the report definition fails to parse, the catalog is never parsed. Either failure
			// gives code 196610.
			rDef = ResourceDef.parse(jrd_report);
			cDef = ResourceDef.parse(jrd_catalog);
           
		} catch (JSONException e) {
			WRException we = new WRException(196610, e);
			Logger.logE(we);
			return writeErrorMessage(response, we, locale);
		}

		try {
			final Result r = WRS.getReportInfo(rDef, cDef, user);
			
			// The sheet-to-array conversion runs inside this try block, so its JSONException is
			// caught below with code 196609 before the Throwable branch can take it.
			if(r.isOK()) {
				ReportInfo rInfo = (ReportInfo)r.getResultObject();
				
				jarr = toParameterInfoArray(rInfo);
			}
			else {
				WRException we = r.getException();
				Logger.logE(we);
				
				return writeErrorMessage(response, we, locale);
			}
		} catch(WRException e) {
			Logger.logE(e);
			
			return super.writeErrorMessage(response, e, locale);
		} catch(JSONException e) {
			WRException we = new WRException(196609, e);
			Logger.logE(we);
			
			return super.writeErrorMessage(response, we, locale);
		} catch (Throwable t) {
			WRException we = new WRException(16711681, t);
			Logger.logE(we);
			
			return super.writeErrorMessage(response, we, locale);
		}
		
		return super.writeMessage(response, new Message(new ResultObjectImpl("data", jarr), locale));
	}
	
	@SuppressWarnings("unchecked")
	private JSONArray toParameterInfoArray(ReportInfo rInfo) throws JSONException {
		JSONArray jarr = new JSONArray();
		
		// Adds one inner array per sheet, in iteration order. For example, sheets with parameters
		// [p1, p2] and [q1] give [[p1, p2], [q1]]. A report with no sheets gives [].
		for (Iterator <SheetInfo>iter = rInfo.getSheetInfos().iterator(); iter.hasNext();) {
			SheetInfo info = iter.next();
			jarr.put(new JSONArray(info.getParameterInfos()));
		}
		
		return jarr;
	}
}
