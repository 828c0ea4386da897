/*
 * Converts a date between milliseconds, a parsing pattern and a display pattern, reading its input
 * from the JSON object in the jrd_objdef parameter. The date comes from dateMs when present,
 * otherwise from dateStr parsed with pattern; it is then formatted with dispPattern if given and
 * with pattern. The result object carries success plus either dateMs, dispDate and realDate or an
 * HTML-escaped error message, and the returned code is 0, 196610 for JSON errors, or 1 for parse
 * or pattern errors.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.service.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.cs.util.APIUtil;

public class FormatDateAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		String dispPattern;
		String realPattern;
		ActionParameter ap = E.getActionParameter();
		JSONObject para = (JSONObject) ap.getParameter("jrd_objdef");

		Date date = null;
		try {
			// A missing or non-numeric dateMs raises JSONException, which is swallowed so that
			// date stays null and dateStr is used instead.
			Long dateMs = para.getLong("dateMs");
			date = new Date(dateMs.longValue());
		} catch (JSONException e) {
		}
		boolean success = true;
		int errorCode = 0;
		String dispDate = "";
		String realDate = "";
		String msg = "";
		try {
			// pattern is required even when dateMs is given; without it the request fails with
			// code 196610.
			realPattern = para.getString("pattern");
			dispPattern = para.optString("dispPattern", null);

			String dateStr = null;
			if (date == null) {
				dateStr = para.getString("dateStr");
				// Parsing and both formatters use the action's locale, so month and day names must
				// match that locale.
				SimpleDateFormat sdf = new SimpleDateFormat(realPattern, locale);
				date = sdf.parse(dateStr);
			}

			// dispDate
			if (dispPattern != null && dispPattern.trim().length() > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat(dispPattern, locale);
				dispDate = sdf.format(date);
			}

			if (realPattern != null && realPattern.trim().length() > 0) {
				SimpleDateFormat sdf = new SimpleDateFormat(realPattern, locale);
				realDate = sdf.format(date);
			}
		} catch (JSONException e) {
			Logger.logE(new WRException(196610, e));
			errorCode = 196610;
			success = false;
			if (e != null) {
				msg = APIUtil.escapeHtmlSpecialChars(e.getMessage());
			}
		} catch (ParseException | IllegalArgumentException e) {
			Logger.logE(new WRException(1, e));
			errorCode = 1;
			success = false;
			if (e != null) {
				msg = APIUtil.escapeHtmlSpecialChars(e.getMessage());
			}
		}

		KVMapDef resultObj = new KVMapDef();
		resultObj.put("success", success);
		if (success) {
			resultObj.put("dateMs", (date != null ? Long.valueOf(date.getTime()) : ""));
			resultObj.put("dispDate", dispDate);
			resultObj.put("realDate", realDate);
		} else {
			resultObj.put("msg", msg);
		}

		// The result is written on failure too, so the client always receives a success flag and
		// either date fields or a message.
		super.writeResultMessage(res, new ActionResultImpl(resultObj), locale);

		return errorCode;
	}
}
