/*
 * Builds a rendered crosstab layout for the component named by "jrd_comp". Parameter checks and
 * adapter info set-up match GetCrosstabDataAction: "jrd_comp" and "jrd_objdef" are required, and
 * only colCnt, colPos, rowCnt and rowPos are copied. The component definition is fetched first,
 * then the crosstab data. Both are combined into a CrosstabModel, which is rendered and written as
 * JSON under "layout". Unlike the data action, no locale or time zone is set on the data result.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.CrossDataResult;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.crosstab.CrosstabModel;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;

import java.util.Objects;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetCrosstabLayoutAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return super.writeErrorMessage(response, e, locale);
		}

		String jrd_comp = (String) reqParams.get("jrd_comp");
		if (jrd_comp == null) {
			WRException e = new WRException(524293);
			Logger.logE(e);
			return super.writeErrorMessage(response, e, locale);
		}

		// component Definition to be passed between Server side and DataAdapter.
		final String jrd_objdef = (String) reqParams.get("jrd_objdef");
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
		// Each paging key is copied only when present. Its value is converted to text, so the
		// number 0 becomes "0".
		if (jsondef != null) {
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

		// The component fetch sits outside the try block, so only its Result is checked. A non-OK
		// Result is passed whole to writeResultMessage, not unpacked into its exception.
		final Result compResult = WRS.getComponent(tid, channel_id, null, jrd_comp);
		if (!compResult.isOK()) {
			return super.writeResultMessage(response, compResult, locale);
		}
		final WebRptObject comp = (WebRptObject) compResult.getResultObject();
		CrosstabModel model = null;

		try {
			final Result r = WRS.getCrosstabData(tid, channel_id, null, jrd_comp, ainfo);

			if (r.isOK()) {
				final CrossDataResult rObj = (CrossDataResult) r.getResultObject();
				// This toJSONObject call is inside the try block that has no JSONException catch.
				// A failure here therefore falls to the Throwable branch and gets code 16711681,
				// not 196609.
				model = new CrosstabModel(comp,
						rObj.toJSONObject());
				// Rendering also runs inside the try block, so any failure during render is
				// wrapped as code 16711681 too.
				model.render();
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

		Object jobj = null;
		try {
			// model is non-null here because every path that did not build it has returned.
			jobj = model.toJSONObject();
		} catch (JSONException e) {
			WRException we = new WRException(196609, e);
			Logger.logE(we);
			return super.writeErrorMessage(response, we, locale);
		}

		return super.writeMessage(response, new Message(new ResultObjectImpl("layout", jobj), locale));
	}
}
