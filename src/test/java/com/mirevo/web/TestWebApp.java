package com.mirevo.web;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.json.JSONObject;

/**
 * Runs the real web app (src/main/webapp and its web.xml, classes from the test classpath) in an embedded Jetty on a
 * free port, once for all tests, and sends requests to it like a browser that keeps its cookies.
 */
public final class TestWebApp {

	private static Server server;

	private static int port;

	/** Cookies by name: the session of this browser. */
	private final Map<String, String> cookies = new LinkedHashMap<String, String>();

	/**
	 * Starts the web app unless it runs already.
	 */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		WebAppContext webapp = new WebAppContext();
		webapp.setResourceBase("src/main/webapp");
		webapp.setDescriptor("src/main/webapp/WEB-INF/web.xml");
		webapp.setContextPath("/");
		webapp.setParentLoaderPriority(true);
		server = new Server(0);
		server.setHandler(webapp);
		server.start();
		port = ((ServerConnector) server.getConnectors()[0]).getLocalPort();
	}

	/**
	 * GET path?params, params being name, value, name, value...
	 */
	public Response get(String path, String... params) throws IOException {
		return send("GET", path + "?" + form(params), null, null);
	}

	/**
	 * POST a form to path, params being name, value, name, value...
	 */
	public Response post(String path, String... params) throws IOException {
		return send("POST", path, "application/x-www-form-urlencoded", form(params).getBytes(StandardCharsets.UTF_8));
	}

	public Map<String, String> getCookies() {
		return cookies;
	}

	/**
	 * Sends any request with this browser's cookies: path may carry a query; body null sends none.
	 */
	public Response send(String method, String path, String contentType, byte[] body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
		c.setRequestMethod(method);
		StringBuilder cookie = new StringBuilder();
		for (Map.Entry<String, String> e : cookies.entrySet()) {
			cookie.append(cookie.length() == 0 ? "" : "; ").append(e.getKey()).append('=').append(e.getValue());
		}
		if (cookie.length() > 0) {
			c.setRequestProperty("Cookie", cookie.toString());
		}
		if (body != null) {
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body);
			}
		}
		int status = c.getResponseCode();
		List<String> setCookies = c.getHeaderFields().get("Set-Cookie");
		if (setCookies != null) {
			for (String s : setCookies) {
				String pair = s.split(";", 2)[0];
				cookies.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
			}
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
			if (in != null) {
				in.transferTo(bytes);
			}
		}
		return new Response(status, bytes.toByteArray());
	}

	private static String form(String... params) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			sb.append(i == 0 ? "" : "&").append(URLEncoder.encode(params[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		return sb.toString();
	}

	/**
	 * The status and body of a reply.
	 */
	public static final class Response {

		public final int status;

		public final String body;

		public final byte[] bytes;

		Response(int status, byte[] bytes) {
			this.status = status;
			this.bytes = bytes;
			this.body = new String(bytes, StandardCharsets.UTF_8);
		}

		public JSONObject json() {
			return new JSONObject(body);
		}

		@Override
		public String toString() {
			return status + " " + body;
		}
	}
}
