/*
 * Renders the HTML page of an inserting wizard for the component type in "jrd_comp_type". "Chart"
 * and "Crosstab", matched without regard to case, pick ChartWizard and CrosstabWizard; any other
 * value picks TableWizard. doAction builds an action environment, lets createWizzard pick the
 * wizard, and refreshes it. It then fills the named slots of the wizard's view logic (title,
 * terminal, channel, datasource, params, NLSDict) before TemplateAssembler writes the template to
 * the response. Every failure after the environment check becomes a WRException, which is logged
 * and sent back through writeErrorPage.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.ChartWizard;
import com.mirevo.web.modules.webreport.client.ui.common.CrosstabWizard;
import com.mirevo.web.modules.webreport.client.ui.common.InsertingWizzard;
import com.mirevo.web.modules.webreport.client.ui.common.TableWizard;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * The action handler to open the wizard for inserting a chart, crosstab or table.
 *
 */
public final class OpenInsertingWizzardAction extends WRPTCAbstractAction {
	@Override
	public int doAction(ServletRequest req, ServletResponse resp) {
		try {
			// When the environment check fails, the error page is written without logging, unlike
			// the later failure paths.
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorPage(resp, e);
		}

		WRPTCActionEnv env = new WRPTCActionEnvImpl(win, Aparam);
		
		// The content type and charset are set before resp.getWriter() is called, because a
		// servlet writer takes its encoding from the content type at the time it is obtained.
		resp.setContentType("text/html; charset=utf-8");
		try {
			// If "jrd_comp_type" is missing, createWizzard calls equalsIgnoreCase on null and
			// throws a NullPointerException; the RuntimeException branch below turns it into an
			// error page.
			InsertingWizzard wizzard = createWizzard(env, (String) Aparam.getParameter("jrd_comp_type"));
			wizzard.refresh();
			Templates t = wizzard.getTemplate();
			ViewLogic vl = wizzard.getViewLogic();

			// A slot lookup returns null when the template has no slot of that name, and such
			// slots are skipped.
			ViewLogic vlTitle = vl.getViewLogic("title");
			if (vlTitle != null) {
				String compType = (String) Aparam.getParameter("jrd_comp_type");
				// The title uses the same case-insensitive test as createWizzard, so the title
				// matches the wizard shown: "chart" gets ChartWizard's title and "Table" or "xyz"
				// gets TableWizard's.
				if (compType.equalsIgnoreCase("Chart")) {
					vlTitle.setValue(WRPTClientContext.getPageTitle(ChartWizard.class.getName(), win.getNLSProvider()));
				} else if (compType.equalsIgnoreCase("Crosstab")) {
					vlTitle.setValue(WRPTClientContext.getPageTitle(CrosstabWizard.class.getName(), win.getNLSProvider()));
				} else {
					vlTitle.setValue(WRPTClientContext.getPageTitle(TableWizard.class.getName(), win.getNLSProvider()));
				}
			}
			
			ViewLogic vltid = vl.getViewLogic("terminal");
			if (vltid != null) {
				vltid.setValue(tid);
			}
			ViewLogic vlcid = vl.getViewLogic("channel");
			if (vlcid != null) {
				vlcid.setValue(channel_id);
			}
			// The report resource for this window and channel is fetched even when the template
			// has no datasource slot, so a failed fetch still aborts the page.
			Result r = WRS.getReportResource(tid, channel_id, null, 2);
			if (r.isOK()) {
				JNode jn = (JNode)r.getResultObject();
				ViewLogic vlds = vl.getViewLogic("datasource");
				if (vlds != null) {
					vlds.setValue(jn.toString());
				}
			} else {
				// The service reports failure through the Result rather than by throwing, so its
				// exception is taken out here, logged and written as the error page.
				WRException e = r.getException();
				Logger.logE(e);
				return writeErrorPage(resp, e);
			}
			
			ViewLogic vlparams = vl.getViewLogic("params");
			if(vlparams != null) {
				// buildParams can throw WRException, which is caught by the matching branch below.
				vlparams.setValue(buildParams(Aparam).toString());
			}
			
			// set dictionary
			ViewLogic vlDict = vl.getViewLogic("NLSDict");
			if (vlDict != null) {
				vlDict.setValue(win.getDictionary());
			}
				
			TemplateAssembler.write(resp.getWriter(), t, vl);
 		} catch (IOException ex) {
			// Covers a failure of resp.getWriter() or of the template write itself.
			WRException e = new WRException(131073, ex);
			Logger.logE(e);
			return writeErrorPage(resp, e);
		} catch (WRException e) {
			Logger.logE(e);
			return writeErrorPage(resp, e);
		} catch (RuntimeException e) {
			WRException ex = new WRException(131074, e);
			Logger.logE(ex);
			return writeErrorPage(resp, ex);
		}
		// Success returns 0; each error path returns whatever writeErrorPage returns.
		return 0;
	}

	/**
	 * The position and size keys are put on every call. org.json's put with a null value removes
	 * the key, so an absent "jrd_x" is left out of the JSON. "jrd_offset" and "jrd_line_type" are
	 * added only when present. For example, jrd_comp "c1", jrd_x "10" and jrd_w "200" give
	 * {"jrd_comp":"c1","jrd_x":"10","jrd_w":"200"}. A JSONException is rethrown as a WRException.
	 */
	private JSONObject buildParams(ActionParameter params) throws WRException {
		JSONObject json = new JSONObject();
		
		try {
			json.put("jrd_comp", params.getParameter("jrd_comp"));
			json.put("jrd_x", params.getParameter("jrd_x"));
			json.put("jrd_y", params.getParameter("jrd_y"));
			json.put("jrd_w", params.getParameter("jrd_w"));
			json.put("jrd_h", params.getParameter("jrd_h"));
			String offset = (String)params.getParameter("jrd_offset");
			if (offset != null)
				json.put("jrd_offset", offset);
			String line = (String)params.getParameter("jrd_line_type");
			if (line != null)
				json.put("jrd_line_type", line);
		} catch (JSONException ex) {
			throw new WRException(196608, ex);
		}
		return json;
	}
	
	/**
	 * The fallback branch means that any type other than Chart or Crosstab yields a TableWizard; a
	 * null compType throws a NullPointerException.
	 */
	private InsertingWizzard createWizzard(WRPTCActionEnv env, String compType) throws WRException {
		InsertingWizzard wizzard = null;
		if (compType.equalsIgnoreCase("Chart")) {
			wizzard = new ChartWizard(env);
		} else if (compType.equalsIgnoreCase("Crosstab")) {
			wizzard = new CrosstabWizard(env);
		} else {
			wizzard = new TableWizard(env);
		}
		return wizzard;
	}
}
