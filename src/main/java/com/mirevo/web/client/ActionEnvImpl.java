package com.mirevo.web.client;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.util.ID;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * The env of a WebOS request. The module and action names are the request parameters jrd_module and jrd_action; the
 * other parameters become the action parameter: a repeated one a String[], jrd_objdef a JSONObject, x, y, width and
 * height Integers, the rest Strings. The process ID is kept in the HTTP session.
 */
public class ActionEnvImpl implements ActionEnv {

	/** The session attribute of the WebOS process ID. */
	public static final String PID = "jrd_pid";

	private static final List<String> INTEGERS = Arrays.asList("x", "y", "width", "height");

	private final ClientContext ctx;

	private final HttpServletRequest req;

	private final HttpServletResponse res;

	private final UserInfo user;

	private String actionName;

	private String moduleName;

	private ActionParameter parameter;

	private ID pid;

	private Result result;

	public ActionEnvImpl(ClientContext ctx, HttpServletRequest req, HttpServletResponse res) {
		this.ctx = ctx;
		this.req = req;
		this.res = res;
		user = ctx.getUserInfo(req);
		actionName = req.getParameter("jrd_action");
		moduleName = req.getParameter("jrd_module");
		HttpSession session = req.getSession(false);
		pid = session == null ? null : (ID) session.getAttribute(PID);

		ActionParameterImpl ap = new ActionParameterImpl(actionName);
		for (Enumeration<String> names = req.getParameterNames(); names.hasMoreElements();) {
			String name = names.nextElement();
			String[] values = req.getParameterValues(name);
			ap.setParameter(name, values.length > 1 ? values : value(name, values[0]));
		}
		ap.setParameter("jrd_action", null);
		parameter = ap;
	}

	private static Object value(String name, String value) {
		try {
			if ("jrd_objdef".equals(name)) {
				return new JSONObject(value);
			}
			if (INTEGERS.contains(name)) {
				return Integer.valueOf(value);
			}
		} catch (JSONException | NumberFormatException e) {
			// not of the expected form: kept as text
		}
		return value;
	}

	@Override
	public UserInfo getUserInfo() {
		return user;
	}

	@Override
	public String getActionName() {
		return actionName;
	}

	public void setActionName(String actionName) {
		this.actionName = actionName;
	}

	@Override
	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	@Override
	public ActionParameter getActionParameter() {
		return parameter;
	}

	public void setParameter(ActionParameter parameter) {
		this.parameter = parameter;
	}

	@Override
	public ID getPID() {
		return pid;
	}

	/**
	 * Sets the process ID and keeps it in the HTTP session for the next requests.
	 */
	public void setPID(ID pid) {
		this.pid = pid;
		req.getSession(true).setAttribute(PID, pid);
	}

	/**
	 * @return the temporary folder of the HTTP session, created if needed
	 */
	@Override
	public String getTempDir() {
		File dir = new File(ctx.getTempDir(), req.getSession(true).getId());
		dir.mkdirs();
		return dir.getPath();
	}

	/**
	 * Keeps the result of an action that does not write it (makeout false).
	 */
	public void setResult(Result result) {
		this.result = result;
	}

	public Result getResult() {
		return result;
	}

	public HttpServletRequest getRequest() {
		return req;
	}

	public HttpServletResponse getResponse() {
		return res;
	}
}
