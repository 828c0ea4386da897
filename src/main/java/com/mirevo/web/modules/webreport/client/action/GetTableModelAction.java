/*
 * Builds a paged table model for a component and keeps its layout objects between requests. The
 * jrd_objdef JSON gives the client size, target page and refresh flags. A TableObject and
 * TablePageInfo pair is cached on the report window under an ID built from channel and component
 * name, and rebuilt when absent or when templateRefresh is set. createTableWrapper then steps
 * through pages with loadPage, which queries WRS, stores a new TableCreater in the field and
 * updates the window's binary data map. The reply holds the data model, plus the template on a
 * layout refresh and the group path of the last creater.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.table.TableObject;
import com.mirevo.web.beans.table.TablePageInfo;
import com.mirevo.web.beans.table.TableWrapper;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.component.creater.TableCreater;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.ReportWindowImpl;
import com.mirevo.web.util.Tools;
import org.json.JSONException;
import org.json.JSONObject;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetTableModelAction extends WRPTCAbstractAction {
	/**
	 * Replaced on every loadPage call, so after createTableWrapper it holds the creater of the
	 * last page loaded; it is not touched when the table is invisible.
	 */
	private TableCreater tableCreater = null;

	public GetTableModelAction() {
		super();
	}

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		// 기본 체크
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorMessage(res, e, locale);
		}

		String cpName = (String) reqParams.get("jrd_comp");
		if (cpName == null) {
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
		JSONObject actionDef = null;
		try {
			actionDef = new JSONObject(td);
		} catch (JSONException e) {
			WRException e1 = new WRException(196610, e);
			Logger.logE(e1);
			return writeErrorMessage(res, e1, locale);
		}

		// optInt and optBoolean give 0 and false for missing keys, so an absent page means page 0
		// and both refresh flags default to off.
		int clientWidth = actionDef.optInt("clientW");
		int clientHeight = actionDef.optInt("clientH");
		int page = actionDef.optInt("page");
		boolean refreshData = actionDef.optBoolean("dataRefresh");
		boolean refreshLayout = actionDef.optBoolean("templateRefresh");
		ReportWindow window = WM.getWindow(tid);
		WebRptObject cp = null;
		TableObject tableObject = null;
		TablePageInfo pageInfo = null;
		// The cache key is the channel id string followed by the component name, so the same
		// component name in two channels gets separate entries.
		JSONObject jo = (JSONObject) window.getObject(Tools.parseID((channel_id.toString() + cpName)));
		// A rebuild happens on first use or when templateRefresh is set; the new pair replaces any
		// earlier entry under the same key.
		if (jo == null || refreshLayout) { // template 변경이 필요한 경우
			cp = getComponent(cpName);
			tableObject = new TableObject(cp);
			pageInfo = new TablePageInfo(tableObject);

			// 재사용을 위해 window에 object들을 저장함
			jo = new JSONObject();
			jo.put("tableObject", tableObject);
			jo.put("tablePageInfo", pageInfo);
			window.putObject(Tools.parseID((channel_id.toString() + cpName)), jo);

		} else {
			// On a cache hit the stored layout is reused, and dataRefresh only resets the paging
			// state.
			tableObject = (TableObject) jo.get("tableObject");
			pageInfo = (TablePageInfo) jo.get("tablePageInfo");
			if (refreshData) {
				pageInfo.reset();
			}
		}
		// Width is always applied. Height is applied, with a paging reset, only when it differs
		// from the stored height and the stored height is not the CDN height. For example, with
		// CDN height 300 and stored height 300, a new height of 500 is ignored.
		tableObject.setClientWidth(clientWidth);
		// fixed height일 경우 이전 clientHeight를 유지해야 함.
		if (clientHeight != tableObject.getClientHeight() && tableObject.getCDNHeight() != tableObject.getClientHeight()) {
			tableObject.setClientHeight(clientHeight);
			pageInfo.reset();
		}

		TableWrapper ti = null;
		try {
			ti = createTableWrapper(tableObject, pageInfo, page, cpName);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorMessage(res, e, locale);
		}
		ResultObjectImpl robj = new ResultObjectImpl();
		robj.put("dataModel", ti);
		// The template is sent only when templateRefresh is set; a rebuild caused just by a
		// missing cache entry does not include it.
		if (refreshLayout) { // template 변경이 필요한 경우
			robj.put("template", tableObject);
		}
		if (tableCreater != null) {
			robj.put("groupPath", tableCreater.getGroupPath());
		}
		Result result = new ActionResultImpl(robj);
		return writeMessage(res, new Message(result, locale));
	}

	/**
	 * Looks up the component through WRS. A non-OK result's exception is logged and thrown;
	 * WRException is unchecked here, since no throws clause is declared.
	 */
	private WebRptObject getComponent(String cpName) {
		Result result = WRS.getComponent(tid, channel_id, null, cpName);
		if (result.isOK()) {
			return (WebRptObject) result.getResultObject();
		} else {
			WRException e = result.getException();
			Logger.logE(e);
			throw e;
		}
	}

	/**
	 * An invisible table gets an empty wrapper flagged invisible, without querying data. A page of
	 * -2 keeps loading until the last page. A positive page that differs from the current index
	 * repeats loadPage with the same page argument until the index matches or the last page is
	 * reached. A target past the end therefore stops on the last page.
	 */
	private TableWrapper createTableWrapper(TableObject tableObject, TablePageInfo pageInfo, int page, String cpName) {
		if (tableObject.isInvisible()) { // invisible table 처리
			TableWrapper t = new TableWrapper();
			t.setInvisible(true);
			return t;
		}
		try {
			// The first load always happens for visible tables; the loops below only add further
			// loads.
			TableWrapper t = loadPage(tableObject, pageInfo, page, cpName);
			// 전체 데이터를 검색해야하는데 아직 마지막 페이지가 아닌경우
			if (page == -2) {
				if (pageInfo.isLastPage()) {
					return t;
				} else {
					while (!pageInfo.isLastPage()) {
						t = loadPage(tableObject, pageInfo, page, cpName);
					}
					return t;
				}
			}
			// 지정된 페이지로 이동
			if (page > 0 && page != pageInfo.getPageIndex()) {
				while (page != pageInfo.getPageIndex() && (!pageInfo.isLastPage())) {
					t = loadPage(tableObject, pageInfo, page, cpName);
				}
			}
			return t;
		} catch (WRException e) {
			// WRExceptions pass through unchanged so their codes reach the caller; any other
			// throwable is wrapped in the generic code below.
			throw e;
		} catch (Throwable e) {
			throw new WRException(16711681, e);
		}
	}

	private TableWrapper loadPage(TableObject tableObject, TablePageInfo pageInfo, int page, String cpName) {
		AdapterInfoImpl adapterInfo = pageInfo.goToPage(page);
		Result result = WRS.getTableData(tid, channel_id, null, cpName, adapterInfo);
		TableDataResult data = null;
		if (result.isOK()) {
			data = (TableDataResult) result.getResultObject();
		} else {
			WRException e = result.getException();
			Logger.logE(e);
			throw e;
		}

		// A new TableCreater is built for each page from the shared table object and paging state,
		// replacing the field's previous value.
		tableCreater = new TableCreater(tableObject, data, pageInfo);
		ReportWindowImpl window = (ReportWindowImpl) win;
		window.setBinaryDataMap(data.getBinaryDataMap());
		TableWrapper t = tableCreater.createTable();
		// The total page count is set on the wrapper only once the last page is reached, since
		// earlier pages leave it unset.
		if (pageInfo.isLastPage()) {	// 마지막 페이지의 경우 전체 페이지 수 갱신
			t.setTotalPage(pageInfo.getTotalPage());
		}
		return t;
	}
}
