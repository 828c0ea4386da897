/*
 * Drives the WebOS servlet at /jrd/webos/ in the embedded web app, using one cookie-keeping
 * TestWebApp per test. started signs in and runs the dashboard app, dash prefixes jrd_module=dash
 * to a post, raw sends any body and returns the bytes, and uploadImage posts a multipart file and
 * then inserts it into the dashboard. Because each test gets a fresh browser, each test has its
 * own session. Results are read from the JSON err field or from the raw reply bytes. The web app
 * is started once for the class.
 */
package com.mirevo.web.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.TestWebApp;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The jobs of the WebOS servlet on the web-desktop server stand-in: the dashboard app, uploads and downloads, date
 * and expression helpers, and a module whose actions only the server knows.
 */
public class WebOSJobsTest {

	private static final String URL = "/jrd/webos/";

	@BeforeClass
	public static void start() throws Exception {
		// TestWebApp.start returns at once if a server already runs, so several test classes share
		// one server.
		TestWebApp.start();
	}

	/**
	 * Signs in and starts the dashboard app, which gives the session a process (and creates a dashboard).
	 */
	private static TestWebApp started() throws Exception {
		TestWebApp browser = new TestWebApp();
		// The credentials come with this first request, and the browser keeps the cookies the
		// reply sets for the calls that follow.
		TestWebApp.Response r = browser.post(URL, "jrd_user", "admin", "jrd_pwd", "admin", "jrd_module", "dash",
				"jrd_action", "RunDSBAppAction");
		assertEquals(r.toString(), 200, r.status);
		// Success here is a 200 with an empty body, not a JSON err field.
		assertEquals("RunDSBAppAction writes nothing itself", "", r.body);
		return browser;
	}

	private static JSONObject dash(TestWebApp browser, String... params) throws Exception {
		// Builds jrd_module, dash followed by the caller's pairs; for example, 2 params give an
		// array of 4.
		String[] all = new String[params.length + 2];
		all[0] = "jrd_module";
		all[1] = "dash";
		System.arraycopy(params, 0, all, 2, params.length);
		return browser.post(URL, all).json();
	}

	/**
	 * Any body to the WebOS servlet; the reply as bytes.
	 */
	private static byte[] raw(TestWebApp browser, String query, String contentType, byte[] body) throws Exception {
		// A null body makes a GET with the query alone; otherwise a POST with contentType, while
		// the query still carries the action.
		return browser.send(body == null ? "GET" : "POST", URL + "?" + query, contentType, body).bytes;
	}

	/**
	 * Uploads a file (multipart; the action goes in the query string) and inserts it into the dashboard as an image,
	 * which keeps it among the user's resources.
	 */
	private static void uploadImage(TestWebApp browser, String name, byte[] data) throws Exception {
		// The boundary is wos followed by nanoTime zero-padded to 19 digits.
		String boundary = String.format("wos%019d", System.nanoTime());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// One part named file1 with the given filename, then the raw bytes, then the closing
		// boundary with its trailing --, all with CRLF line ends.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"" + name
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		body.write(data);
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		JSONObject up = new JSONObject(new String(raw(browser, "jrd_action=UpLoadFileAction",
				"multipart/form-data; boundary=" + boundary, body.toByteArray()), StandardCharsets.UTF_8));
		// The upload reply lists the stored files; its first entry must carry the name that was
		// sent.
		assertEquals(name, up.getJSONArray("uploads").getJSONObject(0).getString("fileName"));
		// err 0 here is what the later dashboard and download checks rely on.
		JSONObject ins = dash(browser, "jrd_action", "InsertImageAction", "jrd_objdef",
				"{\"type\":0,\"imageName\":\"" + name + "\"}");
		assertEquals(ins.toString(), 0, ins.getInt("err"));
	}

	@Test
	public void dashboardAppPaletteImagesAndTablePaging() throws Exception {
		TestWebApp b = started();
		// started created a dashboard; its path is the first resource of the last session, and
		// activeIndex 0 points to it.
		JSONObject last = dash(b, "jrd_action", "GetLastSessionAction");
		String path = last.getJSONArray("resources").getJSONObject(0).getString("path");
		assertEquals(0, last.getInt("activeIndex"));
		// with jrd_lastsession the app reopens that dashboard instead of creating one
		assertEquals(200, b.post(URL, "jrd_module", "dash", "jrd_action", "RunDSBAppAction", "jrd_lastsession", "true")
				.status);
		// Reopening with jrd_lastsession leaves one resource with the same path, so no second
		// dashboard was created.
		last = dash(b, "jrd_action", "GetLastSessionAction");
		assertEquals(last.toString(), 1, last.getJSONArray("resources").length());
		assertEquals(path, last.getJSONArray("resources").getJSONObject(0).getString("path"));

		assertEquals(7, dash(b, "jrd_action", "GetToolTreeAction").getJSONArray("children").length());
		// ImageAction answers with an image of the requested size, 40 by 30, read back with
		// ImageIO.
		BufferedImage img = ImageIO.read(new ByteArrayInputStream(
				raw(b, "jrd_module=dash&jrd_action=ImageAction&x=2&y=3&width=40&height=30", null, null)));
		assertEquals(40, img.getWidth());
		assertEquals(30, img.getHeight());

		uploadImage(b, "dsb.png", new byte[] { 1, 2, 3 });
		// Reopening the dashboard lists the inserted image as its last gadget, under the user's
		// folder /admin.
		JSONObject dsb = dash(b, "jrd_action", "OpenDashboardAction", "jrd_dsbres", "{\"path\":\"" + path + "\"}");
		JSONArray gadgets = dsb.getJSONArray("gadgets");
		assertEquals("/admin/dsb.png", gadgets.getJSONObject(gadgets.length() - 1).getString("path"));

		// Request pairs for the component module; index 3 holds the action and index 11 the
		// jrd_objdef value, and both are swapped between calls below.
		String[] table = { "jrd_module", "component", "jrd_action", "GetTableModelAction", "jrd_dsbid",
				dsb.getString("dsbid"), "jrd_lcid", "lc1", "jrd_comp", "Table1", "jrd_objdef", null };
		table[11] = "{\"clientH\":100,\"templateRefresh\":true}";
		JSONObject page = b.post(URL, table).json();
		// a header row with the column names, then the 5 rows that fit 100 pixels
		assertEquals(page.toString(), 6, page.getJSONObject("dataModel").getJSONArray("rows").length());
		assertEquals("Table1", page.getJSONObject("template").getString("name"));
		// With 5 rows a page, totalPage 4 means 16 to 20 data rows.
		table[11] = "{\"clientH\":100,\"page\":-2}";
		page = b.post(URL, table).json().getJSONObject("dataModel");
		assertEquals(page.toString(), 4, page.getInt("totalPage"));

		table[3] = "GetTableDataAction";
		// Asking for 10 rows from position 15 yields only 5 with lastRows true: the data ends at
		// 20 rows, consistent with 4 pages of 5.
		table[11] = "{\"rowPos\":\"15\",\"rowCnt\":\"10\"}";
		JSONObject data = b.post(URL, table).json();
		assertEquals(data.toString(), 5, data.getJSONArray("rows").length());
		assertTrue(data.getBoolean("lastRows"));
	}

	@Test
	public void uploadsDownloadsAndLogout() throws Exception {
		TestWebApp b = started();
		// 1890 bytes put the last byte of the closing boundary first in the third 1024-byte read
		byte[] bytes = "downloaded".repeat(189).getBytes(StandardCharsets.UTF_8);
		// 189 repetitions of the 10-byte word give the 1890 bytes; after the upload, the file is
		// looked up among the user's upload resources by its file name.
		uploadImage(b, "dl.png", bytes);
		String vpath = null;
		JSONArray uploads = b.post(URL, "jrd_action", "GetUploadResourcesAction").json().getJSONArray("uploads");
		for (int i = 0; i < uploads.length(); i++) {
			if ("dl.png".equals(uploads.getJSONObject(i).getString("fileName"))) {
				vpath = uploads.getJSONObject(i).getString("file");
			}
		}
		// The stored file appears under the virtual path /home/admin/dl.png.
		assertEquals("/home/admin/dl.png", vpath);
		// Downloading by the virtual path returns exactly the uploaded bytes.
		assertArrayEquals(bytes, raw(b, "jrd_action=DnLoadFileAction&jrd_path=" + vpath, null, null));
		// a path that the virtual files do not know is a server file under the report home
		assertArrayEquals(bytes, raw(b, "jrd_action=DnLoadFileAction&jrd_path=/admin/dl.png", null, null));
		// A path that climbs out with .. is refused with err 65538 instead of a download.
		JSONObject refused = b.post(URL, "jrd_action", "DnLoadFileAction", "jrd_path", "/../../etc/passwd").json();
		assertEquals(65538, refused.getInt("err"));
		// a form with a value past the first 1024-byte read, many small fields and an empty file input before the file
		String bd = String.format("wos%019d", System.nanoTime()), field = "--" + bd + "\r\nContent-Disposition: form-data; name=\"f\"\r\n\r\n";
		String file = "--" + bd + "\r\nContent-Disposition: form-data; name=\"file1\"; filename=\"%s\"\r\nContent-Type: image/png\r\n\r\n%<s\r\n";
		// The file template uses %<s, so each part's content equals its filename: the first part
		// has an empty name and empty content, and the second is form.png holding the 8 bytes
		// form.png.
		String form = field + "v".repeat(1100) + "\r\n" + (field + "v\r\n").repeat(300) + String.format(file + file, "", "form.png") + "--" + bd + "--\r\n";
		JSONArray up = new JSONObject(new String(raw(b, "jrd_action=UpLoadFileAction", "multipart/form-data; boundary=" + bd,
				form.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8)).getJSONArray("uploads");
		// The file input with an empty filename yields no upload, so only form.png is listed.
		assertEquals(up.toString(), 1, up.length());
		// The download is the text form.png, the content that %<s put into the part.
		assertEquals("form.png", new String(raw(b, "jrd_action=DnLoadFileAction&jrd_path=" + up.getJSONObject(0).getString("file"), null, null)));

		// After logout, the same cookies no longer give access: the dashboard call fails with err
		// 524307.
		assertEquals(0, b.post(URL, "jrd_action", "LogoutAction").json().getInt("err"));
		assertEquals(524307, dash(b, "jrd_action", "GetLastSessionAction").getInt("err"));
	}

	@Test
	public void dateFormatAndExpressions() throws Exception {
		TestWebApp b = started();
		// dateStr is read with pattern and written with dispPattern, so 2024-03-05 becomes
		// 05/03/2024, while realDate keeps the pattern form.
		JSONObject date = b.post(URL, "jrd_action", "FormatDateAction", "jrd_objdef",
				"{\"dateStr\":\"2024-03-05\",\"pattern\":\"yyyy-MM-dd\",\"dispPattern\":\"dd/MM/yyyy\"}").json();
		assertTrue(date.getBoolean("success"));
		assertEquals("05/03/2024", date.getString("dispDate"));
		assertEquals("2024-03-05", date.getString("realDate"));

		// The resource module evaluates 1+2 to the string 3; the unbalanced (1+ below gives err
		// 655362.
		JSONObject ok = b.post(URL, "jrd_module", "resource", "jrd_action", "GetExpValueAction", "jrd_objdef",
				"{\"exp\":\"1+2\"}").json();
		assertEquals("3", ok.getString("result"));
		JSONObject bad = b.post(URL, "jrd_module", "resource", "jrd_action", "GetExpValueAction", "jrd_objdef",
				"{\"exp\":\"(1+\"}").json();
		assertEquals(655362, bad.getInt("err"));
	}

	@Test
	public void modulesWithoutActionClassesReachTheServer() throws Exception {
		TestWebApp b = started();
		// This action is still answered, with err 524289 and a message that ends in the module and
		// action path.
		JSONObject reply = b.post(URL, "jrd_module", "pagereport", "jrd_action", "GetSettingsAction").json();
		assertEquals(524289, reply.getInt("err"));
		assertTrue(reply.getString("msg"), reply.getString("msg").endsWith("pagereport/GetSettingsAction"));
		// A newly created dashboard has Table1 as its first gadget, the same component the paging
		// test queries.
		JSONObject created = dash(b, "jrd_action", "CreateDashboardAction");
		assertEquals("Table1", created.getJSONArray("gadgets").getJSONObject(0).getString("name"));
	}
}
