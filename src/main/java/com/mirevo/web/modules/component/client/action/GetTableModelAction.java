/*
 * Builds the page model of a table gadget and answers with it, reusing table state kept in the
 * in-memory VFS between requests. _doAction resolves the gadget directory, then finds or creates
 * the report node that holds the TableObject and TablePageInfo attributes. A new template comes
 * from createTable, which runs GetComponentAction. Each page is built by buildPage, which fetches
 * rows through a GetTableDataAction parameter set in fetchTableData and lays them out with a
 * TableCreater. The fields dbId, rptId, jid and vf are set by _doAction and must be in place
 * before these helpers run.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.beans.table.TableObject;
import com.mirevo.web.beans.table.TablePageInfo;
import com.mirevo.web.beans.table.TableWrapper;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.component.creater.TableCreater;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetTableModelAction extends AbstractAction
{
	/**
	 * Set by each buildPage; when no page is built, as for an invisible table, and the field is
	 * still null, groupPath is left out of the reply.
	 */
	private TableCreater tableCreater = null;

	/**
	 * Gadget directory under dashboard/<jrd_dsbid>/gadget, attached to every fetched
	 * TableDataResult.
	 */
	private VFile vf = null;

	private String dbId;

	private String rptId;

	private String jid;

	@Override
	protected int _doAction(HttpServletRequest request, HttpServletResponse response)
	{
		ActionParameter ap = E.getActionParameter();

		// Walks the same chain as GetTableDataAction; each missing level is created as a MemvDir.
		VFile vfDb = proc.getFile("dashboard");
		if (vfDb == null) {
			vfDb = new MemvDir(proc, "dashboard");
		}

		dbId = (String)ap.getParameter("jrd_dsbid");
		VFile vfDl = vfDb.getFile(dbId);
		if (vfDl == null) {
			vfDl = new MemvDir(vfDb, dbId);
		}

		VFile vfGd = vfDl.getFile("gadget");
		if (vfGd == null) {
			vfGd = new MemvDir(vfDl, "gadget");
		}

		jid = (String)ap.getParameter("jrd_lcid");
		vf = vfGd.getFile(jid);
		if (vf == null) {
			vf = new MemvDir(vfGd, jid);
		}

		rptId = (String)ap.getParameter("jrd_comp");
		VFile report = vf.getFile(rptId);
		TableObject table = null;
		TablePageInfo tablePageInfo = null;
		JSONObject jsonObj = null;
		// jrd_objdef may arrive as a JSONObject or as JSON text. Bad text raises 196610 and a
		// missing value 524293, and both are thrown out of _doAction rather than written as an
		// error message.
		Object clientObj = ap.getParameter("jrd_objdef");
		try {
			if (clientObj instanceof JSONObject) {
				jsonObj = (JSONObject)clientObj;
			}
			else if (clientObj instanceof String) {
				jsonObj = new JSONObject((String)clientObj);
			}
		}
		catch (JSONException e) {
			throw new WRException(196610, e);
		}
		if (jsonObj == null)
			throw new WRException(524293, "jrd_objdef");
		// Missing keys read as 0 or false; page 0 therefore asks buildWrapper for no page move.
		int clientWidth = jsonObj.optInt("clientW");
		int clientHeight = jsonObj.optInt("clientH");
		int page = jsonObj.optInt("page");
		boolean dataRefresh = jsonObj.optBoolean("dataRefresh");
		boolean templateRefresh = jsonObj.optBoolean("templateRefresh");
		// A new template is built when the node is missing or templateRefresh is set; otherwise
		// the cached table is reused, and dataRefresh only resets its paging.
		if (report == null || templateRefresh) {
			WebRptObject rptObject = createTable();
			report = new MemvDir(vf, rptId);
			table = new TableObject(rptObject);
			tablePageInfo = new TablePageInfo(table);
			report.setAttribute("tableObject", table);
			report.setAttribute("tablePageInfo", tablePageInfo);
		}
		else {
			table = (TableObject)report.getAttribute("tableObject");
			tablePageInfo = (TablePageInfo)report.getAttribute("tablePageInfo");
			if (dataRefresh) {
				tablePageInfo.reset();
			}
		}
		table.setClientWidth(clientWidth);
		// The stored height is replaced and paging restarted only when the client height changed
		// and the stored height differs from getCDNHeight(). For example, stored 400, CDN 300 and
		// client 500 takes 500, but stored 400 with CDN 400 keeps 400.
		if (clientHeight != table.getClientHeight() && table.getCDNHeight() != table.getClientHeight()) {
			table.setClientHeight(clientHeight);
			tablePageInfo.reset();
		}
		TableWrapper wrapper = null;
		try {
			wrapper = buildWrapper(table, tablePageInfo, page);

		}
		catch (WRException e) {
			Logger.logE(e);
			super.writeErrorMessage(response, e, locale);
			return e.getErrorCode();
		}

		ResultObjectImpl result = new ResultObjectImpl();
		result.put("dataModel", wrapper);
		// The template is sent back only on templateRefresh, even when it was just created because
		// the node was missing.
		if (templateRefresh) {
			result.put("template", table);
		}
		if (tableCreater != null) {
			result.put("groupPath", tableCreater.getGroupPath());
		}

		return super.writeResultMessage(response, new ActionResultImpl(result), locale);
	}

	private TableWrapper buildWrapper(TableObject table, TablePageInfo info, int toPage) throws WRException
	{
		// An invisible table gets an empty wrapper flagged invisible and fetches no data.
		if (table.isInvisible()) {
			TableWrapper wrapper = new TableWrapper();
			wrapper.setInvisible(true);
			return wrapper;
		}
		TableWrapper wrapper = null;
		try {
			wrapper = buildPage(table, info, toPage);
			// -2 requests the last page
			if (toPage == -2) {
				// Pages are built one by one until TablePageInfo reports the last page, and the
				// wrapper of that page is returned.
				if (!info.isLastPage()) {
					while (!info.isLastPage()) {
						wrapper = buildPage(table, info, toPage);
					}
					return wrapper;
				}
				else {
					return wrapper;
				}
			}
			else if (toPage > 0 && toPage != info.getPageIndex()) {
				while (toPage != info.getPageIndex() && !info.isLastPage()) {
					wrapper = buildPage(table, info, toPage);
				}
				return wrapper;
			}
			return wrapper;
		}
		catch (WRException e) {
			throw e;
		}
		catch (Throwable e) {
			throw new WRException(16711681, e);
		}

	}

	private TableWrapper buildPage(TableObject table, TablePageInfo info, int toPage)
	{
		TableWrapper wrapper;
		// goToPage turns the target into adapter info for the data fetch; the total page count is
		// set on the wrapper only once TablePageInfo reports the last page.
		TableDataResult result = fetchTableData(info.goToPage(toPage));
		result.setVF(vf);
		tableCreater = new TableCreater(table, result, info);
		wrapper = tableCreater.createTable();
		if (info.isLastPage())
			wrapper.setTotalPage(info.getTotalPage());
		return wrapper;
	}

	/**
	 * A failed component action result throws its exception.
	 */
	private WebRptObject createTable()
	{
		ActionResult result = null;
		WebRptObject rptObject = null;
		try {
			// Asks for the component definition identified by the same three ids; the result
			// object must be a WebRptObject.
			ActionParameterImpl actionParameter = new ActionParameterImpl("GetComponentAction");
			actionParameter.setParameter("jrd_comp", this.rptId);
			actionParameter.setParameter("jrd_dsbid", this.dbId);
			actionParameter.setParameter("jrd_lcid", this.jid);
			result = webos.doAction(E.getPID(), E.getModuleName(), actionParameter);
		}
		catch (WRException e) {
			Logger.logE(e);
			throw e;
		}
		if (result.isOK()) {
			rptObject = (WebRptObject)result.getResultObject();
		}
		else {
			throw result.getException();
		}
		return rptObject;
	}

	private TableDataResult fetchTableData(AdapterInfoImpl info)
	{
		ActionResult result = null;
		try {
			ActionParameterImpl actionParam = new ActionParameterImpl("GetTableDataAction");
			actionParam.setParameter("jrd_comp", this.rptId);
			actionParam.setParameter("jrd_dsbid", this.dbId);
			actionParam.setParameter("jrd_lcid", this.jid);
			Properties props = info.getProperties();
			Enumeration propNames = props.keys();
			// Every adapter property is copied into a KVMapDef and sent as its string form under
			// jrd_objdef.
			KVMapDef obj = new KVMapDef();
			while (propNames.hasMoreElements()) {
				String key = (String)propNames.nextElement();
				String val = props.getProperty(key);
				obj.put(key, val);
			}
			actionParam.setParameter("jrd_objdef", obj.toString());
			result = webos.doAction(E.getPID(), E.getModuleName(), actionParam);
		}
		catch (WRException e) {
			Logger.logE(e);
			throw e;
		}
		// A failed result throws its own exception instead of returning data.
		if (result.isOK()) {
			return (TableDataResult)result.getResultObject();
		}
		else {
			throw result.getException();
		}
	}
}
