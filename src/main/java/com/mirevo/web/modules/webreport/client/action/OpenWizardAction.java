/*
 * Builds and serves the report-creation wizard page for one request window. On first call, when no
 * window exists for the request ID, it creates the report through the web report service, opens a
 * window bound to the user session, registers the report, and assembles a wizard with four panels.
 * On later calls it reuses the stored wizard and reloads the report's resource tree. In both cases
 * it refreshes the wizard, fills the named template slots, and writes the HTML. The window's
 * object store shares the wizard and resource tree with later requests such as SaveWizardAction.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.ReportImpl;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.WindowManager;
import com.mirevo.web.modules.webreport.client.ui.wizard.DataPanel;
import com.mirevo.web.modules.webreport.client.ui.wizard.LayoutPanel;
import com.mirevo.web.modules.webreport.client.ui.wizard.PagePanel;
import com.mirevo.web.modules.webreport.client.ui.wizard.StylePanel;
import com.mirevo.web.modules.webreport.client.ui.wizard.WRptWizzard;
import com.mirevo.web.modules.webreport.client.ui.wizard.Wizzard;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jet.server.api.UserSession;

public final class OpenWizardAction extends WRPTCAbstractAction {

	/**
	 * Returns 0 after the page is written; on any failure it returns whatever the inherited error
	 * writer returns.
	 */
	public int doAction(ServletRequest request, ServletResponse response) {
		WindowManager win_manager = getWindowManager();
		ID reqID = getRequestID(request);
		UserInfo u_info = null;
		try {
			u_info = WRPTClientContext.getUserInfo(request);
		} catch (WRException ex) {
			Logger.logE(ex);
			// No window locale exists yet, so the error text uses the JVM default locale.
			return super.writeErrorMessage(response, ex, Locale.getDefault());
		}
		// The session is fetched on every call but is bound only to a newly created window.
		UserSession us = WRPTClientContext.getHttpRptServer(request).
				getHttpUserSessionManager().getUserSession((HttpServletRequest)request);

		ID channel_id = null;
		Wizzard wizzard = null;
		// A null window selects the create branch below; a non-null one selects the reuse branch.
		ReportWindow win = win_manager.getWindow(reqID);
		JNode resTree = null;
		WebReportService service = null;
		try {
			service = getWebReportService();
		} catch (WRException ex) {
			Logger.logE(ex);
			// A service lookup failure produces a full error page rather than an inline error
			// message.
			return super.writeErrorPage(response, ex);
		}

		try {
			if (win == null) {
				ActionResult actRes = createReport(service, reqID,u_info, reqParams);
				if (!actRes.isOK()) {
					// Rethrowing lets the shared catch blocks at the end turn a failed creation
					// into an error page before any window is created.
					throw actRes.getException();
				} 
				channel_id = actRes.getChannelID();
				((HttpServletRequest)request).getSession().setAttribute(reqID.toString(),channel_id);
				ReportImpl rpt = new ReportImpl(reqID, channel_id);
				win = win_manager.createWindow(getHttpSessionID(request), reqID, u_info);

				win.bindUserSession(us);

				// The window ID is added to reqParams before prepareActionParameter runs on them.
				reqParams.put("jrd_window", reqID);
				win.putObject(channel_id, rpt);
				// The new report becomes the window's current report; later steps read its ID
				// through win.getReport().
				win.setCurrentReportAs(channel_id);
				ActionParameterImpl aparam = prepareActionParameter(reqParams);

				// ADD servletprefix jrd_servletPrefix
				aparam.setParameter("jrd_servletPrefix", ClientContext.getInstance().getServletPrefix((HttpServletRequest) request));

				WRPTCActionEnvImpl wie = new WRPTCActionEnvImpl(win, aparam);
				wizzard = new WRptWizzard(wie);
				wizzard.addWizzardPanel(new PagePanel());
				wizzard.addWizzardPanel(new LayoutPanel());
				wizzard.addWizzardPanel(new DataPanel());
				wizzard.addWizzardPanel(new StylePanel());
				// The wizard is stored under WIZZARD so the reuse branch and SaveWizardAction can
				// fetch it from the window.
				win.putObject(WIZZARD, wizzard);
				ReportInfo repInfo = (ReportInfo) actRes.getResultObject();
				// The resource tree comes from the ReportInfo that creation returned; no second
				// service call is needed.
				resTree = repInfo.getAvailableResource();
				win.putObject(RESTREE, resTree);
			} else {
				win = win_manager.getWindow(reqID);
				wizzard = (Wizzard) win.getObject(WIZZARD);

				// Reuse path: report info is fetched again with empty Properties, so the stored
				// resource tree is replaced by the current one for the window's report.
				Result result = this.fetchReportInfo(service, reqID, win.getReport().getID(), new Properties());

				if (!result.isOK()) throw result.getException();
				ReportInfo info = (ReportInfo) result.getResultObject();
				resTree = info.getAvailableResource();
				win.putObject(RESTREE, resTree);
			}
			// Runs in both branches, before the template and view logic are read.
			wizzard.refresh();
			// The content type and charset must be set before getWriter is called below, or the
			// servlet container ignores the charset.
			response.setContentType("text/html; charset=utf-8");
			/** Set context attributes for this window *****************/
			Templates tpts = wizzard.getTemplate();

			ViewLogic vl = wizzard.getViewLogic();

		/*** Initializing the root ViewLogic for the view template*/
			ViewLogic targetViewLogic = vl.getViewLogic("title");
			// Every slot lookup can return null; a template without that slot is skipped rather
			// than failing.
			if (targetViewLogic != null) {
				targetViewLogic.setValue(WRPTClientContext.getPageTitle(WRptWizzard.class.getName(), win.getNLSProvider()));
			}

		/**** 初始化wizzard的terminal*/
			targetViewLogic = vl.getViewLogic("terminal");
			if (targetViewLogic != null) targetViewLogic.setValue(win.getID());

		/**** 初始化channel 的id*/
			targetViewLogic = vl.getViewLogic("channel");
			if (targetViewLogic != null) targetViewLogic.setValue(win.getReport().getID());

		/**** 初始化数据源*/

			resTree = (JNode) win.getObject(RESTREE);
			targetViewLogic = vl.getViewLogic("datasource");
			// The data source slot receives the resource tree in its toString form.
			if (targetViewLogic != null) targetViewLogic.setValue(resTree.toString());

		/**** 初始化 nls dictionary*/
			targetViewLogic = vl.getViewLogic("NLSDict");
			if (targetViewLogic != null) targetViewLogic.setValue(win.getDictionary());

			/** 设置servletPrefix*
			 */
			targetViewLogic = vl.getViewLogic("servletPrefix");
			if (targetViewLogic != null) targetViewLogic.setValue(WRPTClientContext.getServletPrefix((HttpServletRequest) request));

			PrintWriter pw = response.getWriter();
			TemplateAssembler.write(pw, tpts, vl);

		} catch (java.io.IOException ex) {
			// I/O failures are wrapped as code 131073 so both catch paths report through the same
			// error page.
			WRException wre = new WRException(131073,ex);
			Logger.logE(wre);
			
			return super.writeErrorPage(response, wre);
		}catch(WRException re) {
			Logger.logE(re);
			
			return super.writeErrorPage(response, re);
		}
		return 0;
	}

	/**
	 * Create a new report through the web report service
	 */
	private ActionResult createReport(WebReportService service, ID requestID, UserInfo userInfo,
	                                  Map params) throws WRException {
		// Parameters are prepared under the action name "CreateReportAction"; runtime failures
		// from the service become WRException 131074, so callers handle one checked type.
		ActionParameterImpl aparam = prepareActionParameter("CreateReportAction", params);
		try {
			return service.createReport(requestID, userInfo, aparam);
		} catch(RuntimeException e) {
			throw new WRException(131074, e);
		}
	}

	/**
	 * Same wrapping as createReport: a RuntimeException from getReportInfo is rethrown as
	 * WRException 131074.
	 */
	private Result fetchReportInfo(WebReportService service, ID requestID, ID channelID,
			Properties props) throws WRException {
		try { 
			return service.getReportInfo(requestID, channelID, props);
		} catch(RuntimeException e) {
			throw new WRException(131074, e);
		}
	}
}
