/*
 * Checks sign-in and error replies of the servlet at URL by posting forms through TestWebApp and
 * reading the err member of the JSON reply.
 */
package com.mirevo.web.modules.webreport.client;

import static org.junit.Assert.assertEquals;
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
		// Starts the shared test web app once for every test of the class.
		TestWebApp.start();
	}

	private static TestWebApp signedIn() throws Exception {
		TestWebApp browser = new TestWebApp();
		// Credentials ride along with a first action on a window named nosuch, and the reply must
		// carry err 524291.
		JSONObject reply = browser.post(URL, "jrd_user", "admin", "jrd_pwd", "admin", "jrd_action",
				"GetWindowStatusAction", "jrd_window", "nosuch").json();
		assertEquals(reply.toString(), 524291, reply.getInt("err"));
		return browser;
	}

	@Test
	public void signInKeepsTheUserInTheSession() throws Exception {
		TestWebApp browser = signedIn();
		assertTrue(browser.getCookies().containsKey("JSESSIONID"));
		// Without credentials, the same request through the same TestWebApp must get the same err,
		// which the test takes as the session keeping the user.
		JSONObject reply = browser.post(URL, "jrd_action", "GetWindowStatusAction", "jrd_window", "nosuch").json();
		assertEquals(524291, reply.getInt("err"));
	}

	@Test
	public void unknownAction() throws Exception {
		JSONObject reply = signedIn().post(URL, "jrd_action", "NoSuchAction").json();
		assertEquals(524289, reply.getInt("err"));
	}
}
