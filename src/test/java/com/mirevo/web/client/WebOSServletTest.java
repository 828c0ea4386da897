/*
 * Checks sign-in and dispatch in the WebOS servlet. signedIn posts the credentials along with a
 * dash GetToolTreeAction, and the cookies from that reply carry the session into later requests of
 * the same TestWebApp. Failures come back as JSON with a numeric err, plus a message for a failed
 * sign-in.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mirevo.web.TestWebApp;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the WebOS servlet: sign-in, heartbeat, unknown module and action.
 */
public class WebOSServletTest {

	private static final String URL = "/jrd/webos/";

	@BeforeClass
	public static void start() throws Exception {
		TestWebApp.start();
	}

	private static TestWebApp signedIn() throws Exception {
		TestWebApp browser = new TestWebApp();
		// The credentials ride on an ordinary action; err 0 shows that both the sign-in and the
		// action succeeded.
		JSONObject reply = browser.post(URL, "jrd_user", "admin", "jrd_pwd", "admin", "jrd_module", "dash",
				"jrd_action", "GetToolTreeAction").json();
		assertEquals(reply.toString(), 0, reply.getInt("err"));
		return browser;
	}

	@Test
	public void signInKeepsTheUserInTheSession() throws Exception {
		TestWebApp browser = signedIn();
		// No credentials this time: only the session cookie identifies the user.
		JSONObject reply = browser.post(URL, "jrd_module", "dash", "jrd_action", "GetToolTreeAction").json();
		assertEquals(reply.toString(), 0, reply.getInt("err"));
	}

	@Test
	public void wrongPasswordGetsAnErrorAndNoSession() throws Exception {
		TestWebApp browser = new TestWebApp();
		JSONObject reply = browser.post(URL, "jrd_user", "admin", "jrd_pwd", "wrong", "jrd_module", "dash",
				"jrd_action", "GetToolTreeAction").json();
		assertEquals(524310, reply.getInt("err"));
		assertFalse(reply.getString("msg").isEmpty());
		// A failed sign-in sets no JSESSIONID cookie, so the browser holds no session.
		assertFalse(browser.getCookies().containsKey("JSESSIONID"));
	}

	@Test
	public void heartBeatNeedsNoSignIn() throws Exception {
		// A fresh browser with no cookies still gets err 0.
		JSONObject reply = new TestWebApp().get(URL, "jrd_action", "HeartBeatAction").json();
		assertEquals(0, reply.getInt("err"));
	}

	@Test
	public void unknownModule() throws Exception {
		JSONObject reply = signedIn().post(URL, "jrd_module", "nosuch", "jrd_action", "HeartBeatAction").json();
		assertEquals(524309, reply.getInt("err"));
	}

	@Test
	public void unknownCoreAction() throws Exception {
		// With no jrd_module, the action is looked up among the core actions.
		JSONObject reply = signedIn().post(URL, "jrd_action", "NoSuchAction").json();
		assertEquals(524289, reply.getInt("err"));
	}
}
