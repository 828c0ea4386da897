/*
 * Renders the page setup dialog, seeded with one page definition and two lists of page types. The
 * jrd_objdef JSON, if present, is parsed into a PageDef, and otherwise a default one is used. It
 * is then converted to the media type from jrd_page_media, or to -1 when that parameter is absent.
 * loadPageTypes fills the two list fields. The render step reads these fields both as repeat
 * counts for list slots and as JSON arrays for script slots. Every failure ends in an error page,
 * logged first except for the initial environment check.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.PageTypes;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.common.PageSetting;
import org.json.JSONArray;
import org.json.JSONException;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class OpenPageSetupAction extends WRPTCAbstractAction {
	/**
	 * Set by loadPageTypes from the server's display-mode result; every slot that reads it checks
	 * for null first.
	 */
	private List webTypes;

	/**
	 * All print page types from PageTypes, set together with webTypes.
	 */
	private List prtPageTypes;

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException ex) {
			return writeErrorPage(res, ex);
		}

		PageDef objdef = null;
		String pagedef = (String) this.Aparam.getParameter("jrd_objdef");
		if (pagedef != null) {
			try {
				objdef = PageDef.parse(pagedef);
			} catch (JSONException jsonex) {
				WRException wrex = new WRException(196610, jsonex);
				Logger.logE(wrex);
				return writeErrorPage(res, wrex);
			}
		}

		// Covers both an absent jrd_objdef parameter and a parse that returns null, so convert is
		// always called on a non-null definition.
		if (objdef == null) {
			objdef = new PageDef();
		}

		int mediaType = -1;
		String media = (String) this.Aparam.getParameter("jrd_page_media");
		if (media != null) {
			mediaType = Integer.parseInt(media);
		}
		// The converted definition replaces objdef and is what the pagedef slot later serializes.
		objdef = objdef.convert(mediaType);

		WRPTCActionEnvImpl aenv = new WRPTCActionEnvImpl(this.win, this.Aparam);

		res.setContentType("text/html; charset=utf-8");
		try {
			PageSetting psetup = new PageSetting(aenv);
			psetup.refresh();

			// Must run before the list slots below, which read the fields this call sets; a failed
			// server result throws and ends in the error page.
			loadPageTypes(objdef.getMediaType());

			Templates t = psetup.getTemplate();
			ViewLogic v = psetup.getViewLogic();

			ViewLogic titleLogic = v.getViewLogic("title");
			if (titleLogic != null) {
				titleLogic.setValue(WRPTClientContext.getPageTitle(psetup.getClass().getName(), win.getNLSProvider()));
			}

			ViewLogic terminalLogic = v.getViewLogic("terminal");
			if (terminalLogic != null) {
				terminalLogic.setValue(this.tid);
			}

			ViewLogic channelLogic = v.getViewLogic("channel");
			if (channelLogic != null) {
				channelLogic.setValue(this.channel_id);
			}

			ViewLogic webTypeListLogic = v.getViewLogic("webTypeList");
			// The list is used twice: its size sets how many times the slot repeats, and the list
			// itself is stored in the slot's context as webTypeItem.
			if (webTypeListLogic != null && webTypes != null) {
				webTypeListLogic.setIterations(webTypes.size());
				webTypeListLogic.putContextValue("webTypeItem", webTypes);
			}

			ViewLogic prtypeListLogic = v.getViewLogic("prtTypeList");
			if (prtypeListLogic != null && prtPageTypes != null) {
				prtypeListLogic.setIterations(prtPageTypes.size());
				prtypeListLogic.putContextValue("prtTypeItem", prtPageTypes);
			}

			ViewLogic pageDefLogic = v.getViewLogic("pagedef");
			if (pageDefLogic != null) {
				pageDefLogic.setValue(objdef.toString());
			}

			ViewLogic webPageTypesLogic = v.getViewLogic("webPageTypes");
			if (webPageTypesLogic != null && webTypes != null) {
				// The same list is also sent as JSON array text, so two entries become a
				// two-element array string; building it can throw JSONException, handled below.
				webPageTypesLogic.setValue(new JSONArray(webTypes).toString());
			}

			ViewLogic prtPageTypesLogic = v.getViewLogic("prtPageTypes");
			if (prtPageTypesLogic != null && prtPageTypes != null) {
				prtPageTypesLogic.setValue(new JSONArray(prtPageTypes).toString());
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
			// JSON failures while rendering get their own error code, separate from the one used
			// for a bad jrd_objdef.
			WRException wrex = new WRException(196608, jsonex);
			Logger.logE(wrex);
			return writeErrorPage(res, wrex);
		}

		return 0;
	}

	private void loadPageTypes(int mediaType) throws WRException {
		// The result object is cast to ArrayList below, so a successful result must carry one.
		Result result = WRS.getServerSideDisplayMode();

		if (!result.isOK()) {
			// A failed result rethrows its stored exception and leaves both list fields as they
			// were.
			throw result.getException();
		}

		this.webTypes = (ArrayList) result.getResultObject();
		this.prtPageTypes = PageTypes.getAllPrintPageTypes();
	}
}
