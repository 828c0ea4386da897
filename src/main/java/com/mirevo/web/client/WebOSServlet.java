/*
 * Entry point for every client request: it builds an action environment from the request, makes
 * the user log in first unless the action is HeartBeatAction, then picks the ActionFactory for the
 * request's module, creates the action and runs it. Each failure along that path is written back
 * to the client through Message.writeErrorMessage in the request's locale. The shared
 * ClientContext is created in init and released in destroy, so requests rely on init having run
 * first.
 */
package com.mirevo.web.client;

import com.mirevo.web.Action;
import com.mirevo.web.ActionFactory;
import com.mirevo.web.WRException;

import java.io.IOException;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebOSServlet extends HttpServlet {

	private ClientContext clientContext;

	private static final long serialVersionUID = -8458887012569632489L;

	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		clientContext = ClientContext.newInstance(config.getServletContext());
		Logger.logI(this + " is initialized.");
	}

	@Override
	protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
		Action action;
		ActionFactory af;
		ActionEnvImpl env;

		env = new ActionEnvImpl(clientContext, req, res);

		// The action name is compared case-insensitively, so a heartbeat from a client without a
		// session is let through without a login check.
		if (env.getUserInfo() == null && !"HeartBeatAction".equalsIgnoreCase(env.getActionName())) {
			try {
				// A false result ends the request here with nothing further written by this
				// method.
				if (!clientContext.checkLogin(req, res)) {
					return;
				}
				// The environment is rebuilt after a successful login check so that it reflects
				// the request state checkLogin left behind, not the state read before it.
				env = new ActionEnvImpl(clientContext, req, res);
			} catch (WRException e) {
				// Login failures are logged as warnings, while a missing factory or failed action
				// creation below is logged as an error.
				Logger.logW(e);
				Message.writeErrorMessage(req, res, e, req.getLocale());
				return;
			}
		}

		af = clientContext.getActionFactory(env.getModuleName());
		if (af == null) {
			WRException e = new WRException(524309, env.getModuleName());
			Logger.logE(e);
			Message.writeErrorMessage(req, res, e, req.getLocale());
			return;
		}

		try {
			action = af.createAction(env);
		} catch (WRException e) {
			Logger.logE(e);
			Message.writeErrorMessage(req, res, e, req.getLocale());
			return;
		}

		try {
			action.doAction();
		} catch (WRException e) {
			// Errors thrown while the action runs are reported to the client but not logged here.
			Message.writeErrorMessage(req, res, e, req.getLocale());
			return;
		}
	}

	@Override
	public void destroy() {
		// The context is released before super.destroy, and the field is cleared so that nothing
		// keeps using a destroyed context.
		clientContext.destroy();
		clientContext = null;

		super.destroy();

		Logger.logI(this + " is desroyed.");
	}

}
