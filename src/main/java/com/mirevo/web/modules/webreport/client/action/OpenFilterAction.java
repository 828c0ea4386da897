/*
 * Renders the filter dialog page as UTF-8 HTML for a servlet request. doAction checks the action
 * environment, reads the jrd_* parameters, then calls resolveFilterNode to load the
 * filterable-column node into a field. That call must come before the template slots are filled,
 * because the filterablColumns slot reads the field. The node comes from a data-source and
 * business-view search in the report resource when jrd_from_wizard is present, and otherwise from
 * the resource used by the named component. A WRException or IOException on the way ends in a
 * logged error page; success returns 0.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.LinkAnchorDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.FilterDialog;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.Collection;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class OpenFilterAction extends WRPTCAbstractAction {

	/**
	 * Written only by resolveFilterNode and read by doAction for the filterablColumns slot. It
	 * holds either the matched business-view child or the component's resource node.
	 */
	private JNode filterableColumns;

	@Override
	public int doAction(ServletRequest servletRequest, ServletResponse servletResponse) {
		try {
			// An invalid environment returns the error page at once, without logging and before
			// any parameter is read or the content type is set.
			checkActionEnv(servletRequest);
		} catch (WRException e) {
			return writeErrorPage(servletResponse, e);
		}

		WRPTCActionEnvImpl actionEnv = new WRPTCActionEnvImpl(win, Aparam);

		// fromWizard is only ever tested for null, so any value selects the wizard path, the
		// wizard title and no help link.
		String fromWizard = (String) Aparam.getParameter("jrd_from_wizard");
		String compName = (String) Aparam.getParameter("jrd_comp");
		String objDef = (String) Aparam.getParameter("jrd_objdef");
		String fields = (String) Aparam.getParameter("jrd_fields");

		servletResponse.setContentType("text/html; charset=utf-8");

		try {
			// Resolution runs before the dialog is built so that filterableColumns is set by the
			// time the slots are filled. jrd_dataset_type is parsed as a decimal int, so "2" gives
			// 2.
			resolveFilterNode((String) Aparam.getParameter("jrd_datasource_name"), (String) Aparam.getParameter("jrd_bv_name"),
					(String) Aparam.getParameter("jrd_query_name"), Integer.parseInt((String) Aparam.getParameter("jrd_dataset_type")), fromWizard, compName);
			FilterDialog dialog = new FilterDialog(actionEnv);
			// refresh is called before the template and view logic are taken from the dialog.
			dialog.refresh();
			Templates templates = dialog.getTemplate();
			ViewLogic viewLogic = dialog.getViewLogic();
			// Each slot is looked up by name and set only if the template defines it. A slot the
			// template lacks is skipped without error.
			ViewLogic logic = viewLogic.getViewLogic("title");
			if (logic != null) {
				if (fromWizard != null) {
					// The wizard path titles the page after FilterDialog itself, and the other
					// path reuses the EditCondition title.
					logic.setValue(WRPTClientContext.getPageTitle(dialog.getClass().getName(), win.getNLSProvider()));
				} else {
					logic.setValue(WRPTClientContext.getPageTitle("com.mirevo.web.modules.webreport.client.ui.common.EditCondition", win.getNLSProvider()));
				}
			}
			logic = viewLogic.getViewLogic("help");
			// The help link is prefix + "help" + help path, so prefix "/app/" and path "/x.html"
			// give "/app/help/x.html".
			if (logic != null && fromWizard == null)
				logic.setValue(Aparam.getParameter("jrd_servletPrefix") + "help" + WRPTClientContext.getHelpPath("com.mirevo.web.modules.webreport.client.ui.common.EditCondition"));

			logic = viewLogic.getViewLogic("terminal");
			if (logic != null) {
				logic.setValue(tid);
			}
			logic = viewLogic.getViewLogic("channel");
			if (logic != null) {
				logic.setValue(channel_id);
			}
			logic = viewLogic.getViewLogic("filterablColumns");
			if (logic != null) {
				// The resolved node is sent to the template in its toString form.
				logic.setValue(filterableColumns.toString());
			}
			logic = viewLogic.getViewLogic("filterDef");
			// filterDef is set only when jrd_objdef was sent, and is otherwise left unset.
			if (logic != null && objDef != null) {
				logic.setValue(objDef);
			}
			logic = viewLogic.getViewLogic("compName");
			if (logic != null) {
				// Whenever the slot exists it gets a value, and a missing jrd_comp is written as
				// an empty string.
				if (compName != null) {
					logic.setValue(compName);
				} else {
					logic.setValue("");
				}
			}
			logic = viewLogic.getViewLogic("fromWizard");
			if (logic != null) {
				// Written as the text "true" or "false", taken from the same null test on
				// jrd_from_wizard.
				if (fromWizard != null) {
					logic.setValue("true");
				} else {
					logic.setValue("false");
				}
			}
			logic = viewLogic.getViewLogic("linkAnchor");
			if (logic != null && fields != null) {
				// jrd_fields is passed to linkAnchorText as the business-view caption. If the
				// service fails, that call throws and the error page is shown.
				logic.setValue(linkAnchorText(tid, channel_id, fields));
			}
			// Output starts only after every slot is set. An IOException from the writer is
			// wrapped in a WRException, logged and rendered as an error page.
			TemplateAssembler.write(servletResponse.getWriter(), templates, viewLogic);

			return 0;
		} catch (IOException e) {
			WRException e2 = new WRException(131073, e);
			Logger.logE(e2);
			return writeErrorPage(servletResponse, e2);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(servletResponse, e);
		}
	}

	/**
	 * Sets filterableColumns from one of two lookups and throws the service's exception when a
	 * Result is not OK. On the wizard path it takes the report resource for the dataset type and
	 * picks the first child named dataSourceName. Within that child it picks the first node whose
	 * name, query name and data-source name all equal the arguments. No match at either level
	 * throws a WRException with code 1. Outside the wizard, the component's used resource is taken
	 * as is.
	 */
	private void resolveFilterNode(String dataSourceName, String bvName, String queryName, int datasetType, String fromWizard, String compName) throws WRException {
		JNode dsNode = null;
		if (fromWizard != null) {
			Result res = WRS.getReportResource(tid, channel_id, null, datasetType);
			if (!res.isOK())
				throw res.getException();
			for (JNode child : (Collection<JNode>) ((JNode) res.getResultObject()).getChildren()) {
				if (dataSourceName.equals(child.getName())) {
					dsNode = child;
					break;
				}
			}
			if (dsNode == null)
				throw new WRException(1, "No data source " + dataSourceName);
			for (JNode child : (Collection<JNode>) dsNode.getChildren()) {
				if (bvName.equals(child.getName()) && queryName.equals(child.getQueryName()) && dataSourceName.equals(child.getDataSourceName())) {
					filterableColumns = child;
					break;
				}
			}
			if (filterableColumns == null)
				throw new WRException(1, "No business view " + bvName);
		} else {
			Result res = WRS.getComponentUsedResource(tid, channel_id, null, compName);
			if (!res.isOK())
				throw res.getException();
			else
				filterableColumns = (JNode) res.getResultObject();
		}
	}

	/**
	 * Fetches the link anchor definition for the caption and returns its toString. When the
	 * service gives no definition it returns the four-letter text "null", so the template always
	 * receives a string.
	 */
	private String linkAnchorText(ID terminal_id, ID channel_id, String bvCaption) throws WRException {
		Result res = getWebReportService().getLinkAnchorDef(terminal_id, channel_id, bvCaption);
		if (!res.isOK())
			throw res.getException();
		LinkAnchorDef anc = (LinkAnchorDef) res.getResultObject();
		String s = null;
		if (anc != null) {
			s = anc.toString();
		} else {
			s = "null";
		}
		return s;
	}
}
