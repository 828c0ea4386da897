package com.mirevo.web.modules.webreport.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.TestWebApp;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the web report servlet that need no report: sign-in, unknown window, unknown action.
 */
public class WebReportServletTest {

	private static final String URL = "/jrd/webreport/";

	@BeforeClass
	public static void start() throws Exception {
		TestWebApp.start();
	}

	private static TestWebApp signedIn() throws Exception {
		TestWebApp browser = new TestWebApp();
		JSONObject reply = browser.post(URL, "jrd_user", "admin", "jrd_pwd", "admin", "jrd_action",
				"GetWindowStatusAction", "jrd_window", "nosuch").json();
		assertEquals(reply.toString(), 524291, reply.getInt("err"));
		return browser;
	}

	@Test
	public void signInKeepsTheUserInTheSession() throws Exception {
		TestWebApp browser = signedIn();
		assertTrue(browser.getCookies().containsKey("JSESSIONID"));
		JSONObject reply = browser.post(URL, "jrd_action", "GetWindowStatusAction", "jrd_window", "nosuch").json();
		assertEquals(524291, reply.getInt("err"));
	}

	@Test
	public void wrongPasswordGetsAnErrorAndNoSession() throws Exception {
		TestWebApp browser = new TestWebApp();
		JSONObject reply = browser.post(URL, "jrd_user", "admin", "jrd_pwd", "wrong", "jrd_action",
				"HeartbeatAction", "jrd_window", "nosuch").json();
		assertEquals(524310, reply.getInt("err"));
		assertFalse(reply.getString("msg").isEmpty());
		assertFalse(browser.getCookies().containsKey("JSESSIONID"));
	}

	@Test
	public void heartbeatOnUnknownWindow() throws Exception {
		JSONObject reply = signedIn().get(URL, "jrd_action", "HeartbeatAction", "jrd_window", "nosuch").json();
		assertEquals(524291, reply.getInt("err"));
		assertTrue(reply.getString("msg").contains("nosuch"));
	}

	@Test
	public void unknownAction() throws Exception {
		JSONObject reply = signedIn().post(URL, "jrd_action", "NoSuchAction").json();
		assertEquals(524289, reply.getInt("err"));
	}
}
