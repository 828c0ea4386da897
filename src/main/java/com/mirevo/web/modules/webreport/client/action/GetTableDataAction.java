/*
 * Loads one chunk of table data for a component. Both jrd_comp and jrd_objdef are required, and
 * the definition is parsed into a KVMapDef whose paging values are copied into an AdapterInfoImpl
 * for "TableAdapter". WRS.getTableData is queried with the window id and channel. The result gets
 * the user's locale and time zone, is converted to JSON, and its binary data map is stored on the
 * current report window before the reply is written.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.client.ReportWindowImpl;
import org.json.JSONException;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetTableDataAction extends WRPTCAbstractAction {

	public GetTableDataAction() {
		super();
	}

	/**
	 * 테이블 데이터를 query 하고 실제 데이터를 불러온다.
	 */
	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		// 기본 체크.
		try {
			checkActionEnv(req); // action 기본 환경 준비.
		} catch (WRException e) {
			return writeErrorMessage(res, e, locale); // 에러메시지 반환.
		}
		String cpName = (String) reqParams.get("jrd_comp"); // 컴포넌트 명 체크
		if (cpName == null) {
			// A missing component name and a missing definition share the same error code, so the
			// client cannot tell the two apart from the code alone.
			WRException e = new WRException(524293);
			Logger.logE(e);
			return writeErrorMessage(res, e, locale);
		}
		String td = (String) reqParams.get("jrd_objdef");
		if (td == null) {
			WRException e = new WRException(524293);
			Logger.logE(e);
			return writeErrorMessage(res, e, locale);
		}
		KVMapDef actionDef = null;
		try {
			actionDef = KVMapDef.parse(td);
		} catch (JSONException e) {
			WRException e1 = new WRException(196610, e);
			Logger.logE(e1);
			return writeErrorMessage(res, e1, locale);
		}

		// Only paging keys present in the definition are forwarded. For example, a definition
		// holding just rowCnt and rowPos leaves gCnt and gPos unset on the adapter.
		AdapterInfoImpl adapterInfo = new AdapterInfoImpl("TableAdapter"); // 어댑터에 페이징 속성을 전달한다.
		String rowCntStr = "rowCnt";
		String rowPosStr = "rowPos";
		String gCntStr = "gCnt";
		String gPosStr = "gPos";

		if (actionDef != null) {
			// Values are read as Strings; a value of another JSON type under one of these keys
			// fails the cast with a ClassCastException.
			String rowCnt = (String) actionDef.get(rowCntStr);
			if (rowCnt != null) {
				adapterInfo.setProperty(rowCntStr, rowCnt);
			}
			String rowPos = (String) actionDef.get(rowPosStr);
			if (rowPos != null) {
				adapterInfo.setProperty(rowPosStr, rowPos);
			}
			String gcnt = (String) actionDef.get(gCntStr);
			if (gcnt != null) {
				adapterInfo.setProperty(gCntStr, gcnt);
			}
			String gpos = (String) actionDef.get(gPosStr);
			if (gpos != null) {
				adapterInfo.setProperty(gPosStr, gpos);
			}
		}

		TableDataResult data = null;
		try {
			// The third argument is passed as null, the same way GetTableModelAction calls
			// getTableData for each page.
			Result result = WRS.getTableData(tid, channel_id, null, cpName, adapterInfo); // 테이블 데이터 조회
			if (result.isOK()) {
				data = (TableDataResult) result.getResultObject();
			} else {
				WRException e = result.getException();
				Logger.logE(e);
				return writeErrorMessage(res, e, locale);
			}
		} catch (WRException e) {
			Logger.logE(e);
			return super.writeErrorMessage(res, e, locale);
		} catch (Throwable e) {
			// Any non-WRException failure from the query is wrapped in the generic error code so
			// the client still receives an error message.
			WRException e1 = new WRException(16711681, e);
			Logger.logE(e1);
			return super.writeErrorMessage(res, e1, locale);
		}

		data.setLocale(locale);
		data.setTimeZone(timezone);

		JSONObject jo = null;
		try {
			jo = data.toJSONObject();
		} catch (JSONException e) {
			WRException e1 = new WRException(196609, e);
			Logger.logE(e1);
			return super.writeErrorMessage(res, e1, locale);
		}

		// The binary data map is replaced only after the JSON conversion succeeds, so a failed
		// conversion leaves the map from an earlier request on the window.
		ReportWindowImpl window = (ReportWindowImpl) win;
		window.setBinaryDataMap(data.getBinaryDataMap());
		return writeMessage(res, new Message(new ResultObjectImpl("data", jo), locale));
	}
}
