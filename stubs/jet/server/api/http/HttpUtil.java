package jet.server.api.http;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the report server's entry point: hands out the one in-process report server.
 */
public class HttpUtil {

	/** Created on first use, once per process. */
	private static class Holder {
		static final HttpRptServer SERVER = new HttpRptServer();
	}

	private HttpUtil() {
	}

	public static HttpRptServer getHttpRptServer() {
		return Holder.SERVER;
	}

	public static HttpRptServer getHttpRptServer(HttpServletRequest request) {
		return Holder.SERVER;
	}

	/** The server runs in this process. */
	public static boolean isRemoteServer() {
		return false;
	}

	/** The server has its own home folder (see ServerEnv). */
	public static boolean isStandaloneServer() {
		return true;
	}
}
