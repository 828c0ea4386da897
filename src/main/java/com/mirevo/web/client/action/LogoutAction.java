/*
 * Ends the session for the request's process ID on the WebOSService, destroys the local process
 * object, then writes an empty result; not restricted.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionResultImpl;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class LogoutAction extends AbstractAction {

	@Override
	public int _doAction(HttpServletRequest req, HttpServletResponse res) {
		webos.logout(E.getPID());
		proc.destroy();

		super.writeResultMessage(res, new ActionResultImpl(), locale);
		return 0;
	}

	@Override
	public boolean isRestricted() {
		return false;
	}

}
