/*
 * Drives the studio's edit actions through the servlet against the sample sales report, and checks
 * each edit by reading it back through another action: a property dialog, the component's own
 * JSON, table rows or crosstab data. Every test opens its own window and passes the pair wc,
 * window id then channel, to each call. The helpers build JSON definitions by string
 * concatenation, so names and values must already be JSON-safe.
 */
package com.mirevo.web.modules.webreport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.modules.webreport.WebReportJobs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The studio jobs on a report's definitions, through the servlet: formulas and measures, properties dialogs, filter
 * controls, conditions and links, style and page, export, print and download, and saving. Each edit shows in what
 * follows it; an unknown component or a bad definition gives an error.
 */
public class ReportPropertiesJobsTest extends WebReportJobs {

	/** Runs the action; the reply must be an error whose message has the text. */
	private void fails(String[] wc, String text, String action, String... params) throws Exception {
		// Both parts must hold, and the whole reply becomes the assertion message; a reply without
		// msg makes getString throw, which fails the test too.
		JSONObject reply = send(wc, action, params).json();
		assertTrue(reply.toString(), reply.getInt("err") != 0 && reply.getString("msg").contains(text));
	}

	/** The value of a property of a component, as the properties dialogs get it (lengths in inches). */
	private String prop(String[] wc, String comp, String name) throws Exception {
		String def = "{\"properties\":[{\"name\":\"" + name + "\",\"componentName\":\"" + comp + "\"}]}";
		// Only the first entry of data is read; optString gives null, not an empty string, when no
		// stringValue comes back.
		return act(wc, "GetComponentPropertiesAction", "jrd_objdef", def).getJSONArray("data").getJSONObject(0).optString("stringValue", null);
	}

	/** A PropertiesDef of one property of a component. */
	private static String props(String comp, String name, String value) {
		// The value goes in raw, so any JSON inside it must arrive pre-escaped: the literal
		// "[\\\"East\\\"]" puts [\"East\"] in the def, which parses to the string ["East"].
		return "{\"properties\":[{\"name\":\"" + name + "\",\"componentName\":\"" + comp + "\",\"stringValue\":\"" + value + "\"}]}";
	}

	private JSONArray rows(String[] wc, String comp) throws Exception {
		// An empty objdef names no row window; on the unedited sample this returns all 20 rows.
		return act(wc, "GetTableDataAction", "jrd_comp", comp, "jrd_objdef", "{}").getJSONObject("data").getJSONArray("rows");
	}

	@Test
	public void formulasAndMeasures() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		String formula = "{\"name\":\"Amount\",\"exp\":\"@Quantity * @Price\"}";
		// The check evaluates without inserting; 30 is 12 × 2.50, the Quantity and Price of the
		// row the text export below looks for.
		assertEquals("30", act(wc, "ChecksFlyFormulaAction", "jrd_comp", "OrdersTable", "jrd_objdef", formula).getString("value"));
		fails(wc, "Bad formula", "ChecksFlyFormulaAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"exp\":\"@Quantity * (\"}");
		// Insert checks field references, and @Colour is no field of OrdersTable.
		fails(wc, "no field Colour", "InsertFlyFormulaAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"name\":\"X\",\"exp\":\"@Colour\"}");
		assertEquals("Amount", act(wc, "InsertFlyFormulaAction", "jrd_comp", "OrdersTable", "jrd_objdef", formula).getJSONArray("newObjects").get(0));
		act(wc, "UpdateFlyFormulaAction", "jrd_comp", "OrdersTable", "jrd_objdef", formula.replace("@Price", "@Price * 2"));
		// The formula is the table's second child and carries the doubled expression.
		assertEquals("@Quantity * @Price * 2", comp(wc, "OrdersTable").getJSONArray("children").getJSONObject(1).getString("Expression"));
		act(wc, "DeleteFlyFormulaAction", "jrd_objdef", "{\"name\":\"Amount\"}");
		fails(wc, "No component Amount", "GetReportAction", "jrd_comp", "Amount");
		// A second delete of the same name is an error.
		fails(wc, "No formula Amount", "DeleteFlyFormulaAction", "jrd_objdef", "{\"name\":\"Amount\"}");

		// Two columns from column 0 and one row from row 0.
		String window = "{\"colCnt\":2,\"colPos\":0,\"rowCnt\":1,\"rowPos\":0}";
		act(wc, "InsertFlyMeasureAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", "{\"mapping\":\"Price\",\"aggregation\":\"avg\"}");
		JSONObject ct = act(wc, "GetCrosstabDataAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", window).getJSONObject("data");
		// The crosstab already has sum(Quantity); with two measures each header adds the measure
		// label, so the two-column window shows both measures of one product.
		assertEquals("[[\"Gadget sum(Quantity)\"],[\"Gadget avg(Price)\"]]", ct.getJSONArray("colHeaders").toString());
		// Update finds the measure by its current label; with max it becomes max(Price).
		act(wc, "UpdateFlyMeasureAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", "{\"name\":\"avg(Price)\",\"mapping\":\"Price\",\"aggregation\":\"max\"}");
		// Measures keeps mapping:aggregation pairs in the order they were added.
		assertEquals("[\"Quantity:sum\",\"Price:max\"]", comp(wc, "SalesCrosstab").getJSONArray("Measures").toString());
		act(wc, "DeleteFlyMeasureAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", "{\"name\":\"max(Price)\"}");
		ct = act(wc, "GetCrosstabDataAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", window).getJSONObject("data");
		// With one measure left the labels drop and the same window shows two products, as in
		// showAndPage.
		assertEquals("[[\"Gadget\"],[\"Gizmo\"]]", ct.getJSONArray("colHeaders").toString());
		fails(wc, "No measure", "DeleteFlyMeasureAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", "{\"name\":\"max(Price)\"}");
		fails(wc, "No component", "InsertFlyMeasureAction", "jrd_comp", "NoSuchCrosstab", "jrd_objdef", "{\"mapping\":\"Price\",\"aggregation\":\"avg\"}");
	}

	@Test
	public void propertiesDialogs() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		String def = "{\"properties\":[{\"name\":\"Width\",\"componentName\":\"ReportTitle\",\"stringValue\":\"5\"},"
				+ "{\"name\":\"Text\",\"componentName\":\"ReportTitle\",\"stringValue\":\"Sales 2024\"}]}";
		act(wc, "ChangePropertiesAction", "jrd_objdef", def);
		// Lengths come back in inches as decimal text, so "5" reads "5.0".
		assertEquals("5.0", prop(wc, "ReportTitle", "Width"));
		assertEquals("Sales 2024", comp(wc, "ReportTitle").getString("Text"));
		act(wc, "ChangeMultiPropertiesAction", "jrd_objdef", "{\"properties\":[{\"name\":\"Bold\",\"componentName\":\"PageCount\",\"stringValue\":\"true\"},"
				+ "{\"name\":\"Foreground\",\"componentName\":\"RegionField\",\"stringValue\":\"#ff0000\"}]}");
		assertEquals("true", prop(wc, "PageCount", "Bold"));
		assertEquals("#ff0000", prop(wc, "RegionField", "Foreground"));
		String cell = "{\"properties\":[{\"name\":\"Background\",\"stringValue\":\"#eeeeee\"}]}";
		act(wc, "TabularCellPropertiesAction", "jrd_comp", "Body1", "jrd_objdef", cell);
		assertEquals("#eeeeee", prop(wc, "Body1", "Background"));
		fails(wc, "No component NoSuchCell", "TabularCellPropertiesAction", "jrd_comp", "NoSuchCell", "jrd_objdef", cell);

		// For the table actions jrd_comp is a JSON object naming the table and the cells to
		// change.
		String table = "{\"componentName\":\"OrdersTable\",\"cellNames\":[\"Title1\"]}";
		act(wc, "ChangeTableRowPropertiesAction", "jrd_comp", table, "jrd_objdef", props("OrdersTable", "Height", "4"));
		assertEquals("4.0", prop(wc, "OrdersTable", "Height"));
		// Width is still the sample's 8.0 here; the field change below sets it.
		assertEquals("8.0", prop(wc, "OrdersTable", "Width"));
		act(wc, "ChangeTableFieldPropertiesAction", "jrd_comp", table, "jrd_objdef", props("OrdersTable", "Width", "7"));
		assertEquals("7.0", prop(wc, "OrdersTable", "Width"));
		act(wc, "ChangeTableGroupPropertiesAction", "jrd_comp", table, "jrd_objdef", props("OrdersTable", "Background", "#ddeeff"));
		// The group change goes through the table but shows on the named cell Title1.
		assertEquals("#ddeeff", prop(wc, "Title1", "Background"));
		act(wc, "ChangeHeaderPropertiesAction", "jrd_comp", "{\"componentName\":\"PageHeader1\"}", "jrd_objdef", props("PageHeader1", "Height", "0.75"));
		// The component JSON holds Height as 750 for 0.75 inches, 1000 per inch, while prop
		// converts back to inches.
		assertEquals("750", comp(wc, "PageHeader1").getString("Height"));
		act(wc, "ChangeFooterPropertiesAction", "jrd_comp", "{\"componentName\":\"PageFooter1\"}", "jrd_objdef", props("PageFooter1", "Height", "0.25"));
		assertEquals("0.25", prop(wc, "PageFooter1", "Height"));
	}

	@Test
	public void filtersConditionsAndLinks() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		// The control's name is generated, so it is taken from newObjects for every later call.
		String fc = act(wc, "InsertFilterControlAction", "jrd_comp", "Body1", "jrd_objdef", "{\"column\":\"Region\",\"fcTitle\":\"Region\",\"type\":0}")
				.getJSONArray("newObjects").getString(0);
		act(wc, "ChangePropertiesAction", "jrd_objdef", props(fc, "Selected", "[\\\"East\\\"]"));
		JSONObject def = act(wc, "GetFilterControlDefAction", "jrd_comp", fc);
		assertEquals("[\"East\"]", def.getJSONArray("selected").toString());
		// values lists every region of the column, not only the selection.
		assertEquals("[\"East\",\"North\",\"South\",\"West\"]", def.getJSONArray("values").toString());
		// The selection filters the table: 5 of the 20 rows are in East.
		assertEquals(5, rows(wc, "OrdersTable").length());
		act(wc, "ClearFilterControlAction", "jrd_comp", fc);
		// Clearing removes the filter and all 20 rows return.
		assertEquals(20, rows(wc, "OrdersTable").length());
		act(wc, "ChangeFilterCtrlColumnAction", "jrd_comp", fc, "jrd_objdef", "{\"column\":\"Product\"}");
		assertEquals("[\"Gadget\",\"Gizmo\",\"Widget\"]", act(wc, "GetFilterControlDefAction", "jrd_comp", fc).getJSONArray("values").toString());
		fails(wc, "No column Colour", "ChangeFilterCtrlColumnAction", "jrd_comp", fc, "jrd_objdef", "{\"column\":\"Colour\"}");
		fails(wc, "not a filter control", "ClearFilterControlAction", "jrd_comp", "OrdersTable");
		String values = "{\"compName\":\"OrdersTable\",\"column\":\"Region\",\"index\":1,\"num\":2}";
		// index and num page the value list: two values from index 1.
		assertEquals(2, act(wc, "GetColumnValuesAction", "jrd_objdef", values).getJSONObject("data").getJSONArray("values").length());

		String cond = "{\"conditions\":[{\"exp\":\"@Quantity > 20\",\"format\":{\"Foreground\":\"#ff0000\"}}]}";
		act(wc, "ConditionFormatAction", "jrd_comp", "OrdersTable", "jrd_objdef", cond);
		JSONObject list = act(wc, "ListConditionFormatAction", "jrd_comp", "OrdersTable");
		assertEquals("#ff0000", list.getJSONArray("conditions").getJSONObject(0).getJSONObject("format").getString("Foreground"));
		fails(wc, "No component", "ListConditionFormatAction", "jrd_comp", "NoSuchTable");

		String linkDef = "{\"comp\":\"SalesChart\",\"chartAxis\":-1,\"type\":0,\"sheet\":\"Detail\",\"params\":{\"Customer\":\"Cedar Inc\"}}";
		act(wc, "SaveLinkDefAction", "jrd_objdef", linkDef);
		JSONObject link = act(wc, "LoadLinkDefAction", "jrd_comp", "SalesChart");
		assertEquals("Detail", link.getJSONObject("linkDef").getString("sheet"));
		// The anchor's fields are the chart's category, Region, and its series, sum(Price).
		assertEquals("[\"Region\",\"sum(Price)\"]", link.getJSONObject("anchorDef").getJSONArray("fields").toString());
		assertEquals("SalesChart", act(wc, "LoadLinkAnchorAction", "jrd_comp", "SalesChart").getString("comp"));
		assertEquals("Cedar Inc", act(wc, "GetLinkConditionAction", "jrd_comp", "SalesChart").getJSONObject("params").getString("Customer"));
		fails(wc, "No component", "SaveLinkDefAction", "jrd_objdef", "{\"comp\":\"NoSuchChart\",\"type\":0}");
		act(wc, "SaveDetailDefAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"sheet\":\"Detail\",\"columns\":[\"Customer\"]}");
		// The property as read back holds only the sheet, not the saved columns.
		assertEquals("{\"sheet\":\"Detail\"}", prop(wc, "OrdersTable", "Detail"));
	}

	@Test
	public void styleAndPage() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		act(wc, "ApplyStyleAction", "jrd_sn", "Green");
		assertEquals("#70ad47", prop(wc, "OrdersTable", "HeaderBackground"));
		fails(wc, "Unknown style", "ApplyStyleAction", "jrd_sn", "Pink");
		act(wc, "ChangePageSizeAction", "jrd_objdef", "{\"width\":11,\"height\":8.5,\"mediaType\":1}");
		assertEquals("11.0", prop(wc, "PagePanel1", "PageWidth"));
		// 11 wide by 8.5 high reads as landscape.
		assertEquals("landscape", prop(wc, "PagePanel1", "Orientation"));
		// After the change the template reports 3 pages; the unedited sample's PageCount field
		// gives 2 in showAndPage.
		assertEquals(3, act(wc, "GetReportAction").getJSONObject("template").getInt("pageCount"));
		fails(wc, "Cannot parse", "ChangePageSizeAction", "jrd_objdef", "11 x 8.5");
	}

	@Test
	public void exportPrintAndDownload() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		act(wc, "ChangePropertiesAction", "jrd_objdef", props("ReportTitle", "Text", "Exported"));
		// The reply names the file after fileName with the format's suffix; the text export
		// checked below separates fields with ';'.
		String text = "{\"formatType\":4,\"fileName\":\"Jobs\",\"attributes\":{\"delimiter_format\":{\"name\":\"delimiter_format\",\"stringValue\":\"2\"}}}";
		assertEquals("Jobs.txt", act(wc, "ExportAction", "jrd_objdef", text).getString("file"));
		// The exported file is fetched by name within the same window and channel.
		String txt = browser.get(URL, "jrd_file_uploads", "Jobs.txt", "jrd_window", wc[0], "jrd_channel", wc[1]).body;
		// The title comes first, then one line per order row, prices with two decimals.
		assertTrue(txt, txt.startsWith("Exported\n") && txt.contains("\nAcme Corp;East;Widget;12;2.50;2024-01-05\n"));
		assertEquals("Jobs.html", act(wc, "ExportAction", "jrd_objdef", "{\"formatType\":2,\"fileName\":\"Jobs\"}").getString("file"));
		String html = browser.get(URL, "jrd_file_uploads", "Jobs.html", "jrd_window", wc[0], "jrd_channel", wc[1]).body;
		assertTrue(html, html.startsWith("<!DOCTYPE html>") && html.contains(">Exported<") && html.contains("id=\"OrdersTable\""));
		fails(wc, "PDF is not supported", "ExportAction", "jrd_objdef", "{\"formatType\":1,\"fileName\":\"Jobs\"}");
		// %s is the print method; job_name becomes the file name, so the reply names Job.html.
		String print = "{\"formatType\":8,\"attributes\":{\"method\":{\"name\":\"method\",\"stringValue\":\"%s\"},"
				+ "\"job_name\":{\"name\":\"job_name\",\"stringValue\":\"Job\"}}}";
		JSONObject printed = act(wc, "PrintAction", "jrd_objdef", String.format(print, "1"));
		assertEquals("Job.html", printed.getString("file"));
		assertEquals(2, printed.getInt("pages"));
		fails(wc, "Printing on the server is not supported", "PrintAction", "jrd_objdef", String.format(print, "0"));
		// DemoAction lists the request parameters it received.
		assertTrue(act(wc, "DemoAction", "jrd_demo", "1").getJSONArray("received").toList().contains("jrd_demo"));

		File id = new File("target/jobs-id.p12");
		// keytool -genkeypair refuses an alias already in the store, so any file from an earlier
		// run is deleted first.
		id.delete();
		// Uses the keytool of the JDK running the tests to make a PKCS12 store with one RSA key
		// pair, alias signer, subject CN=Tester; inheritIO sends its output to the test log.
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keystore", id.getPath(), "-storetype",
				"PKCS12", "-storepass", "secret1", "-keypass", "secret1", "-alias", "signer", "-dname", "CN=Tester", "-keyalg", "RSA").inheritIO().start();
		assertEquals(0, keytool.waitFor());
		// nanoTime makes a boundary unlikely to occur inside the keystore bytes.
		String boundary = "b" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// A hand-built multipart body with CRLF line ends: the jrd_window field first, then the
		// keystore as part file with filename id.p12.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"jrd_window\"\r\n\r\n" + wc[0] + "\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"id.p12\"\r\nContent-Type: application/x-pkcs12\r\n\r\n")
				.getBytes(StandardCharsets.UTF_8));
		body.write(Files.readAllBytes(id.toPath()));
		// The closing boundary ends with "--", which completes the multipart message.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		assertEquals(0, browser.send("POST", URL, "multipart/form-data; boundary=" + boundary, body.toByteArray()).json().getInt("err"));
		// The store is found by its uploaded filename; jrd_pass carries its password.
		JSONObject checked = act(wc, "CheckPDFDigitalIDAction", "jrd_objdef", "{\"file\":\"id.p12\"}", "jrd_pass", "secret1");
		assertEquals("CN=Tester", checked.getString("subject"));
		assertEquals("[\"signer\"]", checked.getJSONArray("ids").toString());
		fails(wc, "wrong password", "CheckPDFDigitalIDAction", "jrd_objdef", "{\"file\":\"id.p12\"}", "jrd_pass", "secret2");
	}

	@Test
	public void saveReportsAndTags() throws Exception {
		String[] wc = wizard();
		// A never-saved wizard report has no path, so Save without jrd_saveas has no target.
		fails(wc, "Missing parameter", "SaveReportAction");
		String saveAs = "{\"targetFolder\":\"jobs\",\"name\":\"Saved\",\"writeOver\":%s,\"status\":1}";
		// The path is folder/name.cls; writeOver true lets this pass even if the file remains from
		// an earlier run.
		assertEquals("jobs/Saved.cls", act(wc, "SaveReportAction", "jrd_saveas", String.format(saveAs, true)).getString("path"));
		// The save just above created the file.
		fails(wc, "exists", "SaveReportAction", "jrd_saveas", String.format(saveAs, false));
		assertEquals("jobs/Saved.cls", act(wc, "SaveReportAction").getString("path"));
		// A target folder that climbs out of the reports root is refused.
		fails(wc, "Not a folder of the reports", "SaveReportAction", "jrd_saveas", "{\"targetFolder\":\"../..\",\"name\":\"Out\",\"writeOver\":true}");
		JSONObject tree = act(wc, "GetServerResourceTreeAction", "jrd_objdef", "{\"path\":\"\",\"recursive\":true}");
		assertTrue(tree.toString(), tree.toString().contains("\"instName\":\"jobs/Saved.cls\""));

		String[] saved = openReport("jobs/Saved.cls");
		assertEquals("[\"Quantity desc\"]", comp(saved, "Table1").getJSONArray("Sort").toString());
		// Sorted by Quantity descending, the first row's first column is the customer of the
		// largest order.
		assertEquals("Fulton Bros", rows(saved, "Table1").getJSONArray(0).get(0));
		act(saved, "ChangePropertiesAction", "jrd_objdef", props("Table1", "Sort", "[\\\"Customer\\\"]"));
		assertEquals("jobs/Saved.cls", act(saved, "SaveReportAction").getString("path"));
		// Reopening in a third window shows the new first row, so the sort reached the file and
		// not only the open window.
		assertEquals("Acme Corp", rows(openReport("jobs/Saved.cls"), "Table1").getJSONArray(0).get(0));

		act(saved, "ChangePageSizeAction", "jrd_objdef", "{\"width\":11,\"height\":8.5}");
		act(saved, "SaveDocumentTagAction", "jrd_objdef", "{\"id\":\"Wide\",\"name\":\"Wide pages\"}");
		JSONArray tags = act(saved, "GetDocumentInfoAction").getJSONArray("data");
		String orientation = null;
		for (int i = 0; i < tags.length(); i++) {
			JSONObject tag = tags.getJSONObject(i);
			// The ternary keeps the earlier result for other tags, so the last tag with id Wide
			// wins and orientation stays null if none matches.
			orientation = tag.getString("id").equals("Wide") ? tag.getJSONObject("pageSizeInfo").getString("orientation") : orientation;
		}
		// The tag took the 11 by 8.5 page set just before it was saved.
		assertEquals("landscape", orientation);
		act(saved, "SaveWindowStatusAction", "jrd_objdef", "{\"panel\":\"properties\"}");
		assertEquals("properties", act(saved, "GetWindowStatusAction").getJSONObject("status").getString("panel"));
	}
}
