/*
 * Fetches crosstab data for the component named by "jrd_comp". Both "jrd_comp" and "jrd_objdef"
 * must be present. The definition is parsed as a key-value map, and only the four paging keys
 * colCnt, colPos, rowCnt and rowPos are copied into a "CrosstabAdapter" adapter info. The service
 * result gets the request's locale and time zone, is converted to JSON and written under "data".
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.CrossDataResult;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;

import java.util.Objects;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetCrosstabDataAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return super.writeErrorMessage(response, e, locale);
		}

		CrossDataResult rObj = null;
		String jrd_comp = (String) reqParams.get("jrd_comp");
		// A missing "jrd_comp" or "jrd_objdef" both produce code 524293, so the response does not
		// say which one was absent.
		if (jrd_comp == null) {
			WRException e = new WRException(524293);
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		}

		// component Definition to be passed between Server side and DataAdapter.
		String jrd_objdef = (String) reqParams.get("jrd_objdef");
		if (jrd_objdef == null) {
			WRException e = new WRException(524293);
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		}

		KVMapDef jsondef = null;
		try {
			jsondef = KVMapDef.parse(jrd_objdef);
		} catch (JSONException e) {
			WRException we = new WRException(196610, e);
			Logger.logE(we);
			return super.writeErrorMessage(response, we, locale);
		}

		AdapterInfoImpl ainfo = new AdapterInfoImpl("CrosstabAdapter");
		String colCountId = "colCnt";
		String colPosId = "colPos";
		String rowCountId = "rowCnt";
		String rowPosId = "rowPos";
		if (jsondef != null) {
			// Objects.toString with a null default turns an absent key into null, which is
			// skipped, and any present value into text, so the number 20 becomes "20". Keys not in
			// the definition are never set on the adapter info.
			String colCount = Objects.toString(jsondef.get(colCountId), null);
			if (colCount != null) {
				ainfo.setProperty(colCountId, colCount);
			}

			String colPos = Objects.toString(jsondef.get(colPosId), null);
			if (colPos != null) {
				ainfo.setProperty(colPosId, colPos);
			}
			String rowCount = Objects.toString(jsondef.get(rowCountId), null);
			if (rowCount != null) {
				ainfo.setProperty(rowCountId, rowCount);
			}
			String rowPos = Objects.toString(jsondef.get(rowPosId), null);
			if (rowPos != null) {
				ainfo.setProperty(rowPosId, rowPos);
			}
		}

		try {
			// The call uses the inherited tid and channel_id.
			final Result r = WRS.getCrosstabData(tid, channel_id, null, jrd_comp, ainfo);

			if (r.isOK()) {
				rObj = (CrossDataResult) r.getResultObject();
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

		//
		// set locale & time zone here
		//
		rObj.setLocale(locale);
		rObj.setTimeZone(timezone);

		Object jobj = null;
		try {
			// rObj is non-null here because every failing path above has already returned.
			jobj = rObj.toJSONObject();
		} catch (JSONException e) {
			WRException we = new WRException(196609, e);
			Logger.logE(we);
			return super.writeErrorMessage(response, we, locale);
		}
		return super.writeMessage(response, new Message(new ResultObjectImpl("data", jobj), locale));
	}

}
