package com.mirevo.web.modules.webreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.TestWebApp;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * What the job tests of the web report servlet share: a browser signed in before each test, actions on a window and
 * channel, and the reports they start from.
 */
public abstract class WebReportJobs {

	protected static final String URL = "/jrd/webreport/";

	protected static final String DS = "\"dataSourceName\":\"SampleData\",\"queryName\":\"Orders\",\"businessName\":\"OrdersView\"";

	protected TestWebApp browser;

	@BeforeClass
	public static void start() throws Exception {
		TestWebApp.start();
	}

	@Before
	public void signIn() throws Exception {
		browser = new TestWebApp();
		browser.post(URL, "jrd_user", "admin", "jrd_pwd", "admin", "jrd_action", "GetWindowStatusAction", "jrd_window", "none");
	}

	/** Posts the action for the window and channel wc, params being name, value... */
	protected TestWebApp.Response send(String[] wc, String action, String... params) throws Exception {
		List<String> l = new ArrayList<String>(Arrays.asList("jrd_action", action, "jrd_window", wc[0], "jrd_channel", wc[1]));
		l.addAll(Arrays.asList(params));
		return browser.post(URL, l.toArray(new String[0]));
	}

	/** Runs the action; the reply must be OK. */
	protected JSONObject act(String[] wc, String action, String... params) throws Exception {
		JSONObject reply = send(wc, action, params).json();
		assertEquals(reply.toString(), 0, reply.getInt("err"));
		return reply;
	}

	/** The browser's model of a component (its properties, lists as arrays, and its children). */
	protected JSONObject comp(String[] wc, String name) throws Exception {
		return act(wc, "GetReportAction", "jrd_comp", name).getJSONObject("template");
	}

	/** Opens a report of the reports folder in a new window: its window and channel. */
	protected String[] openReport(String path) throws Exception {
		JSONObject r = act(new String[] { "", "" }, "OpenReportAction", "jrd_report", "{\"path\":\"" + path + "\"}");
		return new String[] { r.getString("terminal"), r.getString("channel") };
	}

	/** Opens the wizard in a new window: its window and channel. */
	protected String[] wizardWindow() throws Exception {
		String html = browser.get(URL, "jrd_action", "OpenWizardAction", "n", String.valueOf(System.nanoTime())).body;
		Matcher m = Pattern.compile("name=\"jrd_window\" value=\"(\\w+)\"[\\s\\S]*name=\"jrd_channel\" value=\"(\\w+)\"").matcher(html);
		assertTrue(html, m.find());
		return new String[] { m.group(1), m.group(2) };
	}

	/**
	 * @param tab the layout, as WTabularModelAction gives it
	 * @return the wizard's definition of a report on it: the table Table1 (Customer, Quantity, by Quantity descending,
	 *         title "Top orders") and the chart Chart1 (the sum of Quantity by Region)
	 */
	protected static String wizardDef(JSONObject tab) {
		tab.remove("err");
		return "{\"doctagDef\":{\"id\":\"Standard\"},\"pageDef\":{\"width\":8.5,\"height\":11},\"tabularDef\":" + tab + ",\"reportStyle\":\"Blue\","
				+ "\"components\":[{\"componentType\":\"TableDef\"," + DS + ",\"fields\":[\"Customer\",\"Quantity\"],\"sort\":[\"Quantity desc\"],"
				+ "\"title\":{\"realValue\":[\"Top orders\"]}},{\"componentType\":\"ChartDef\"," + DS + ",\"category\":\"Region\",\"measures\":[\"Quantity:sum\"]},null,null]}";
	}

	/** Builds the report of wizardDef on a 2 x 2 layout in a new window: its window and channel. */
	protected String[] wizard() throws Exception {
		String[] wc = wizardWindow();
		act(wc, "SubmitWizardAction", "jrd_objdef", wizardDef(act(wc, "WTabularModelAction", "jrd_objdef", "{\"op\":2,\"params\":[2,2]}")));
		return wc;
	}
}
