/*
 * Renders the parameter form control dialog, which also lists the other reports stored beside the
 * current one. Like the other dialog actions, it validates the environment, builds and refreshes
 * the dialog from an action environment, fills the slots the view logic has, and writes the
 * template. The reports slot is filled by getChildNames, which queries the server resource tree
 * under the current report's catalog. It returns the non-folder names other than the report itself
 * as a JSON array. buildParams copies placement parameters from the request into a JSON object for
 * the params slot.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.Report;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ParamFormControl;
import com.mirevo.web.util.FileUtil;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenParamFormControlAction extends WRPTCAbstractAction {

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException ex) {
			return writeErrorPage(res, ex);
		}

		WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(this.win, this.Aparam);
		// The same jrd_comp value fills the parent slot and is also copied into the params JSON.
		String parent = (String) this.Aparam.getParameter("jrd_comp");

		res.setContentType("text/html; charset=utf-8");
		try {
			ParamFormControl dialog = new ParamFormControl(aenv);
			dialog.refresh();

			Templates t = dialog.getTemplate();
			ViewLogic v = dialog.getViewLogic();

			ViewLogic titleLogic = v.getViewLogic("title");
			if (titleLogic != null) {
				titleLogic.setValue(WRPTClientContext.getPageTitle(com.mirevo.web.modules.webreport.client.ui.common.ParamFormControl.class.getName(), win.getNLSProvider()));
			}

			ViewLogic terminalLogic = v.getViewLogic("terminal");
			if (terminalLogic != null) {
				terminalLogic.setValue(this.tid);
			}

			ViewLogic channelLogic = v.getViewLogic("channel");
			if (channelLogic != null) {
				channelLogic.setValue(this.channel_id);
			}

			ViewLogic parentLogic = v.getViewLogic("parent");
			if (parentLogic != null) {
				parentLogic.setValue(parent);
			}

			ViewLogic paramsLogic = v.getViewLogic("params");
			if (paramsLogic != null) {
				// buildParams can throw JSONException, which is caught below with its own error
				// code.
				paramsLogic.setValue(buildParams(this.Aparam).toString());
			}
			ViewLogic reportsLogic = v.getViewLogic("reports");
			if (reportsLogic != null) {
				Report report = win.getReport();
				// The catalog name is reduced by FileUtil.getFilePath and used as the tree path;
				// the current report name is passed so that it is left out of the list.
				String catalogName = FileUtil.getFilePath(report.getReportInfo().getCatalogName());
				// Runs only when the template has a reports slot, so otherwise no server query is
				// made.
				reportsLogic.setValue(getChildNames(user.getUserID(), catalogName, report.getReportInfo().getReportName()).toString());
			}

			ViewLogic nlsLogic = v.getViewLogic("NLSDict");
			if (nlsLogic != null) {
				nlsLogic.setValue(this.win.getDictionary());
			}

			ViewLogic dictLogic = v.getViewLogic("dict");
			if (dictLogic != null) {
				dictLogic.setValue(ClientContext.getInstance().getDict(this.locale).toString());
			}
			TemplateAssembler.write(res.getWriter(), t, v);
		} catch (IOException ioex) {
			WRException wrex = new WRException(131073, ioex);
			Logger.logE(wrex);
			return writeErrorPage(res, wrex);
		} catch (WRException ex) {
			Logger.logE(ex);
			return writeErrorPage(res, ex);
		} catch (JSONException jsonex) {
			// Covers JSON failures from buildParams only, since getChildNames wraps its own JSON
			// failures as WRException, which is caught above.
			WRException wrex = new WRException(196609, jsonex);
			Logger.logE(wrex);
			return writeErrorPage(res, wrex);
		}
		return 0;
	}

	/**
	 * Queries the resource tree at path for the user with the fixed arguments shown and throws the
	 * result's exception on failure. It collects the instance names of child nodes, skipping the
	 * current report and folders. For example, children A (the current report), B and a folder C
	 * give ["B"].
	 */
	private JSONArray getChildNames(String userID, String path, String reportName) throws WRException {
		List names = new ArrayList();
		Result result = this.getWebReportService().getServerResourceTree(userID, path, "wls", false, 9);

		if (!result.isOK()) {
			throw result.getException();
		}

		Collection children = ((JNode) result.getResultObject()).getChildren();
		// A node with no child collection gives an empty array, not an error.
		if (children != null) {
			Iterator i = children.iterator();
			String currentName;
			JNode currentNode;
			while (i.hasNext()) {
				currentNode = (JNode) i.next();
				currentName = currentNode.getInstName();

				// The match is an exact, case-sensitive name comparison, and type is compared with
				// the folder type's int code.
				if (!currentName.equals(reportName) && currentNode.getType() != ResourceTypes.FOLDER.intType()) {
					names.add(currentName);
				}
			}
		}

		JSONArray reportNames = null;
		try {
			reportNames = new JSONArray(names);
		} catch (JSONException jsonex) {
			// Converted to WRException so that callers handle only that type.
			throw new WRException(196608, jsonex);
		}

		return reportNames;
	}

	/**
	 * Same shape as in the plain parameter control action: four keys copied directly, and two
	 * optional ones added only when present.
	 */
	private JSONObject buildParams(ActionParameter param) throws JSONException {
		JSONObject params = new JSONObject();

		params.put("jrd_comp", param.getParameter("jrd_comp"));
		params.put("jrd_sheet", param.getParameter("jrd_sheet"));
		params.put("jrd_x", param.getParameter("jrd_x"));
		params.put("jrd_y", param.getParameter("jrd_y"));

		// The cast requires a present jrd_offset or jrd_line_type value to be a String.
		String obj = (String) param.getParameter("jrd_offset");
		if (obj != null) {
			params.put("jrd_offset", obj);
		}
		obj = (String) param.getParameter("jrd_line_type");
		if (obj != null) {
			params.put("jrd_line_type", obj);
		}
		return params;
	}
}
