package jet.server.api.http;

import java.util.Arrays;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jet.server.api.UserSession;

/**
 * Stand-in for the report server's sign-in and its user sessions, kept in the HTTP session. Users
 * and passwords come from the classpath file users.properties (user=password); the key
 * {@code admins} lists the administrators (comma-separated), and user "admin" is one too.
 */
public class HttpUserSessionManager {

	private static final String ATTRIBUTE = UserSession.class.getName();

	private static final String ADMINS_KEY = "admins";

	private final Properties users;

	HttpUserSessionManager(Properties users) {
		this.users = users;
	}

	/**
	 * The user session of the request's HTTP session, created if needed; one created here before
	 * a sign-in has no user (getUserID() is null).
	 */
	public UserSession getUserSession(HttpServletRequest request) {
		HttpSession session = request.getSession(true);
		synchronized (session) {
			UserSession us = (UserSession) session.getAttribute(ATTRIBUTE);
			if (us == null) {
				us = new UserSession(null, false);
				session.setAttribute(ATTRIBUTE, us);
			}
			return us;
		}
	}

	/**
	 * Signs the user in: on a matching password the new user session replaces the one of the
	 * request's HTTP session and is returned; a missing user, a wrong or missing password gives
	 * null.
	 */
	public UserSession login(HttpServletRequest request, String user, String password) {
		if (user == null || password == null || ADMINS_KEY.equals(user) || !password.equals(users.getProperty(user))) {
			return null;
		}
		boolean admin = "admin".equals(user)
				|| Arrays.asList(users.getProperty(ADMINS_KEY, "").split("\\s*,\\s*")).contains(user);
		UserSession us = new UserSession(user, admin);
		request.getSession(true).setAttribute(ATTRIBUTE, us);
		return us;
	}
}
