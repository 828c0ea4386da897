package com.mirevo.web.client.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.ID;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Base of the WebOS actions. Without an override, {@link #_doAction} hands the action to the WebOS service, under the
 * env's process and module.
 */
public abstract class AbstractAction implements Action {

	protected ActionEnv E;

	protected ClientContext ctx;

	/** The user's locale, or the request's without a user. */
	protected Locale locale;

	protected WebOSService webos;

	/** The virtual folder of the env's process; null without a process. */
	protected VFile proc;

	/** False when the action parameter makeout is false: the result is then kept in the env, not written. */
	protected boolean makeout;

	/**
	 * The virtual file tree of the WebOS: a folder per process under the root, and home/&lt;user&gt; for each user.
	 */
	protected static final class VFS {

		private static VFile root;

		private static VFile home;

		private VFS() {
		}

		public static synchronized VFile getRoot() {
			if (root == null) {
				root = new MemvDir(null, "");
				home = new MemvDir(root, "home");
			}
			return root;
		}

		public static synchronized VFile getHome() {
			getRoot();
			return home;
		}
	}

	@Override
	public void init(ActionEnv env) {
		E = env;
	}

	@Override
	public void beforeAction() {
	}

	/**
	 * Checks the env and runs {@link #_doAction}; any other failure becomes the unexpected error 16711681, as the web
	 * report servlet does it.
	 */
	@Override
	public int doAction() {
		checkActionEnv();
		ActionEnvImpl env = (ActionEnvImpl) E;
		try {
			return _doAction(env.getRequest(), env.getResponse());
		} catch (WRException e) {
			throw e;
		} catch (RuntimeException e) {
			throw new WRException(16711681, e);
		}
	}

	@Override
	public void afterAction(int code) {
	}

	/**
	 * @return true when the action needs a signed-in user
	 */
	public boolean isRestricted() {
		return true;
	}

	/**
	 * Sets ctx, locale, webos, proc and makeout from the env, and makes the user's home folder.
	 */
	protected void checkActionEnv() throws WRException {
		ctx = ClientContext.getInstance();
		UserInfo user = E.getUserInfo();
		locale = user != null ? user.getLocale() : ((ActionEnvImpl) E).getRequest().getLocale();
		webos = ctx.getWebOSService();
		synchronized (VFS.class) {
			if (user != null && VFS.getHome().getFile(user.getUserID()) == null) {
				new MemvDir(VFS.getHome(), user.getUserID());
			}
			ID pid = E.getPID();
			if (pid != null) {
				proc = VFS.getRoot().getFile(pid.toString());
				if (proc == null) {
					proc = new MemvDir(VFS.getRoot(), pid.toString());
				}
			}
		}
		Object out = E.getActionParameter().getParameter("makeout");
		makeout = !(Boolean.FALSE.equals(out) || "false".equals(out));
	}

	/**
	 * Runs the action on the WebOS service and writes its result, or keeps it in the env when makeout is false. Fails
	 * with 262145 when the report server has no WebOS service.
	 */
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		if (webos == null) {
			throw new WRException(262145);
		}
		ActionResult result = webos.doAction(E.getPID(), E.getModuleName(), E.getActionParameter());
		if (makeout) {
			return writeResultMessage(res, result, locale);
		}
		((ActionEnvImpl) E).setResult(result);
		return result.getErrorCode();
	}

	protected int writeResultMessage(HttpServletResponse res, Result result, Locale locale) {
		return Message.writeResultMessage(((ActionEnvImpl) E).getRequest(), res, result, locale);
	}

	protected int writeErrorMessage(HttpServletResponse res, WRException wre, Locale locale) {
		return Message.writeErrorMessage(((ActionEnvImpl) E).getRequest(), res, wre, locale);
	}
}
