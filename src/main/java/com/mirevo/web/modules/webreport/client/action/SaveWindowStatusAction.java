/*
 * Applies a key-value window status update, parsed from jrd_objdef, to the current window. It then
 * replies with a message built from that window.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class SaveWindowStatusAction extends WRPTCAbstractAction {

	public int doAction(ServletRequest request, ServletResponse response) {
		try {
			this.checkActionEnv(request);
		}  catch (WRException re)	{
			return writeErrorMessage(response, re, locale);
		}
		String s = (String) reqParams.get("jrd_objdef");
		// With no definition the window is left untouched and an empty successful result is
		// returned.
		if (s == null) {
			return super.writeResultMessage(response, new ResultImpl(), locale);
		}
		KVMapDef to_update = null;

		try {
			to_update = KVMapDef.parse(s);
		} catch (JSONException re) {
			// Unparseable JSON becomes WRException 196610 before any status is changed.
			WRException wre = new WRException(196610, re);
			Logger.logE(wre);
			return writeErrorMessage(response, wre, locale);
		}

		try {
			win.setWindowStatus(to_update);
		} catch (WRException re) {
			Logger.logE(re);
			return writeErrorMessage(response, re, locale);
		}

		// The message is built from the window after the update, so the reply carries the new
		// status.
		return super.writeMessage(response, new Message(win, locale));
	}
}
