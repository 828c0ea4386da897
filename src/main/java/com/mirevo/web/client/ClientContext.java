package com.mirevo.web.client;

import com.mirevo.web.Action;
import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionFactory;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.client.action.AbstractAction;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Properties;
import com.mirevo.web.util.Tools;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.lang.reflect.Modifier;
import java.text.DateFormatSymbols;
import java.text.DecimalFormatSymbols;
import java.text.MessageFormat;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jet.server.api.UserSession;
import jet.server.api.http.HttpRptServer;
import jet.server.api.http.HttpUtil;

/**
 * What both servlets share: the signed-in user of an HTTP session, the action factory of each WebOS module, the MIME
 * table, the NLS texts and the UI resources. The modules are the entries "webos.module.&lt;name&gt;=&lt;package of
 * its actions&gt;" of ClientContext.properties; the core actions (module name absent) are in
 * com.mirevo.web.client.action.
 */
public final class ClientContext {

	/** The session attribute of the signed-in user. */
	public static final String USER_INFO = "jrd_userinfo";

	private static final String MODULE_KEY = "webos.module.";

	private static final String CORE_PACKAGE = AbstractAction.class.getPackage().getName();

	private static final String NLS_BUNDLE = "com.mirevo.web.client.nls";

	private static ClientContext instance;

	private final ServletContext context;

	private final Properties mimeTypes;

	private final Map<String, ActionFactory> factories = new HashMap<String, ActionFactory>();

	private final Map<String, NLSProvider> nlsProviders = new ConcurrentHashMap<String, NLSProvider>();

	private final Map<String, Object> uiResources = new ConcurrentHashMap<String, Object>();

	private final File tempDir;

	private ClientContext(ServletContext context) {
		this.context = context;
		mimeTypes = Tools.getProperties("mime-type.properties");
		Properties props = Tools.getProperties("ClientContext.properties");
		factories.put("", new ModuleActionFactory(null));
		for (Object key : props.keySet()) {
			String name = (String) key;
			if (name.startsWith(MODULE_KEY)) {
				factories.put(name.substring(MODULE_KEY.length()), new ModuleActionFactory(props.getProperty(name)));
			}
		}
		File dir = (File) context.getAttribute(ServletContext.TEMPDIR);
		tempDir = dir != null ? dir : new File(System.getProperty("java.io.tmpdir"));
	}

	/**
	 * @return the one context, created by the first call
	 */
	public static synchronized ClientContext newInstance(ServletContext context) {
		if (instance == null) {
			instance = new ClientContext(context);
		}
		return instance;
	}

	public static synchronized ClientContext getInstance() {
		return instance;
	}

	/**
	 * Finds the signed-in user: the one of the HTTP session, or else the one the report server signs in with the
	 * request parameters jrd_user and jrd_pwd, then kept in the session. Otherwise writes an error message.
	 *
	 * @return true when a user is signed in; false when the reply has been written
	 */
	public boolean checkLogin(ServletRequest request, ServletResponse response) throws WRException {
		HttpServletRequest req = (HttpServletRequest) request;
		if (getUserInfo(req) != null) {
			return true;
		}
		String user = req.getParameter("jrd_user");
		UserSession us = getHttpRptServer(req).getHttpUserSessionManager().login(req, user,
				req.getParameter("jrd_pwd"));
		if (us == null) {
			Message.writeErrorMessage(req, (HttpServletResponse) response, new WRException(524310, user),
					req.getLocale());
			return false;
		}
		req.getSession(true).setAttribute(USER_INFO,
				new UserInfo(us.getUserID(), req.getLocale(), TimeZone.getDefault(), us.isAdmin()));
		return true;
	}

	/**
	 * @return the signed-in user, or null
	 */
	public UserInfo getUserInfo(HttpServletRequest req) {
		HttpSession session = req.getSession(false);
		return session == null ? null : (UserInfo) session.getAttribute(USER_INFO);
	}

	/**
	 * @return the factory of the module (null or "" for the core actions), or null for an unknown module
	 */
	public ActionFactory getActionFactory(String moduleName) {
		return factories.get(moduleName == null ? "" : moduleName);
	}

	/**
	 * @return "../" for each folder of the servlet path
	 */
	public String getServletPrefix(HttpServletRequest req) {
		StringBuilder buff = new StringBuilder();
		for (String token : FileUtil.getFilePath(req.getServletPath()).split("/")) {
			if (token.length() > 0) {
				buff.append("../");
			}
		}
		return buff.toString();
	}

	/**
	 * @return the names and signs of the locale that the parameter dialogs show (months, week days, separators)
	 */
	public Object getDict(Locale locale) {
		DateFormatSymbols dates = DateFormatSymbols.getInstance(locale);
		DecimalFormatSymbols numbers = DecimalFormatSymbols.getInstance(locale);
		JSONObject dict = new JSONObject();
		dict.put("locale", locale.toString());
		dict.put("months", new JSONArray(dates.getMonths()));
		dict.put("shortMonths", new JSONArray(dates.getShortMonths()));
		dict.put("weekdays", new JSONArray(dates.getWeekdays()));
		dict.put("shortWeekdays", new JSONArray(dates.getShortWeekdays()));
		dict.put("ampm", new JSONArray(dates.getAmPmStrings()));
		dict.put("decimalSeparator", String.valueOf(numbers.getDecimalSeparator()));
		dict.put("groupingSeparator", String.valueOf(numbers.getGroupingSeparator()));
		return dict;
	}

	public HttpRptServer getHttpRptServer(HttpServletRequest req) {
		return HttpUtil.getHttpRptServer(req);
	}

	/**
	 * @return the WebOS service of the report server, or null when it has none
	 */
	public WebOSService getWebOSService() {
		List services = HttpUtil.getHttpRptServer().getServiceManager().listServices(WebOSService.class.getName());
		return services.isEmpty() ? null : (WebOSService) services.get(0);
	}

	/**
	 * @param ext a lower-case file extension
	 * @return its MIME type, or null
	 */
	public String getMIMEType(String ext) {
		return mimeTypes.getProperty(ext);
	}

	public NLSProvider getNLSProvider(Locale locale) {
		NLSProvider provider = nlsProviders.get(locale.toString());
		if (provider == null) {
			provider = new BundleNLSProvider(NLS_BUNDLE, locale);
			nlsProviders.put(locale.toString(), provider);
		}
		return provider;
	}

	public ServletContext getServletContext() {
		return context;
	}

	/**
	 * @return the web app's temporary folder
	 */
	public String getTempDir() {
		return tempDir.getPath();
	}

	public Object getUIResource(String name) {
		return uiResources.get(name);
	}

	public void setUIResource(String name, KVMapDef def) {
		uiResources.put(name, def);
	}

	/**
	 * @return the context path of the first file of that name in the web app (the shallowest), or null
	 */
	public String getLocatorPath(String locatorName) {
		Deque<String> dirs = new ArrayDeque<String>();
		dirs.add("/");
		while (!dirs.isEmpty()) {
			Set<String> paths = context.getResourcePaths(dirs.poll());
			if (paths == null) {
				continue;
			}
			for (String path : paths) {
				if (path.endsWith("/")) {
					dirs.add(path);
				} else if (path.endsWith("/" + locatorName)) {
					return path;
				}
			}
		}
		return null;
	}

	/**
	 * Drops the context, so that newInstance creates a new one.
	 */
	public void destroy() {
		synchronized (ClientContext.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	/**
	 * Creates the action named by the env: the class &lt;package&gt;.&lt;name&gt;, or else the core action of that
	 * name, or else the module's own AbstractAction, which hands the action to the WebOS service.
	 */
	private static final class ModuleActionFactory implements ActionFactory {

		private final String pkg;

		ModuleActionFactory(String pkg) {
			this.pkg = pkg;
		}

		@Override
		public Action createAction(ActionEnv env) throws WRException {
			String name = env.getActionName();
			if (name == null) {
				throw new WRException(524293, "jrd_action");
			}
			Class<?> c = pkg == null ? null : find(pkg + "." + name);
			if (c == null) {
				c = find(CORE_PACKAGE + "." + name);
			}
			if (c == null && pkg != null) {
				c = find(pkg + ".AbstractAction");
			}
			if (c == null) {
				throw new WRException(524289, name);
			}
			Action action;
			try {
				action = (Action) c.getDeclaredConstructor().newInstance();
			} catch (ReflectiveOperationException e) {
				throw new WRException(1, e);
			}
			action.init(env);
			return action;
		}

		/**
		 * @return the class if it is a concrete WebOS action, else null
		 */
		private static Class<?> find(String className) {
			try {
				Class<?> c = Class.forName(className);
				return AbstractAction.class.isAssignableFrom(c) && !Modifier.isAbstract(c.getModifiers()) ? c : null;
			} catch (ClassNotFoundException e) {
				return null;
			}
		}
	}

	/**
	 * The texts of one locale from a bundle: those of the WebOS modules come from com.mirevo.web.client.nls.
	 */
	public static class BundleNLSProvider implements NLSProvider {

		private final Locale locale;

		private final ResourceBundle bundle;

		public BundleNLSProvider(String bundleName, Locale locale) {
			this.locale = locale;
			bundle = ResourceBundle.getBundle(bundleName, locale);
		}

		@Override
		public Locale getLocale() {
			return locale;
		}

		@Override
		public String getNLSValue(String key, String... params) {
			if (key == null || !bundle.containsKey(key)) {
				return null;
			}
			String value = bundle.getString(key);
			return params.length == 0 ? value : MessageFormat.format(value, (Object[]) params);
		}
	}
}
