/*
 * Answers with an empty result so the client can check that the server responds; not restricted,
 * and the servlet lets it through without a login check.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionResultImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class HeartBeatAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		super.writeResultMessage(res, new ActionResultImpl(), locale);
		return 0;
	}

	@Override
	public boolean isRestricted() {
		return false;
	}
}
