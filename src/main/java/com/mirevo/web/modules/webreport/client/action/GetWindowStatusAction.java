/*
 * Returns the current report window object, as prepared by checkActionEnv, as the message body;
 * the environment check is the only failure path.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.client.Message;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetWindowStatusAction extends WRPTCAbstractAction {
	public GetWindowStatusAction() {
		super();
	}

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorMessage(res, e, locale);
		}
		return super.writeMessage(res, new Message(win, locale));
	}
}
