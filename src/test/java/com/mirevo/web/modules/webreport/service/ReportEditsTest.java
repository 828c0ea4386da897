/*
 * Edits a report through the inherited act, send and comp helpers and checks each edit in the data
 * or structure read back afterward. The fails helper only requires a nonzero err. Each test opens
 * its own report with openReport or wizard. Within a test the order of calls matters, because
 * later checks read the report as earlier edits left it: a filter stays on until cleared, and a
 * removed column cannot be removed again. insertComponents also posts hand-built multipart bodies
 * to URL through browser, sized around 1024-byte reads.
 */
package com.mirevo.web.modules.webreport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.modules.webreport.WebReportJobs;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The report edits that the studio forwards to the service, through the servlet: each edit shows in the report that
 * follows it (GetReportAction, the component's data), and an unknown component or a bad definition gives an error.
 */
public class ReportEditsTest extends WebReportJobs {

	/** Runs the action; the reply must be an error. */
	private void fails(String[] wc, String action, String... params) throws Exception {
		// Any nonzero code passes here; the exact codes are asserted directly where they matter.
		JSONObject reply = send(wc, action, params).json();
		assertNotEquals(reply.toString(), 0, reply.getInt("err"));
	}

	private JSONObject data(String[] wc, String action, String name) throws Exception {
		// Asks a data action such as GetTableDataAction for the named component, with an empty
		// object definition, and returns the data member of the reply.
		return act(wc, action, "jrd_comp", name, "jrd_objdef", "{}").getJSONObject("data");
	}

	private static String exp(String column, String value) {
		// Builds an equality filter whose field equals one real value, e.g. exp("Region", "East")
		// for the East rows.
		return "{\"op\":\"=\",\"expressions\":[{\"field\":\"" + column + "\"},{\"atom\":{\"realValue\":[\"" + value + "\"]}}]}";
	}

	@Test
	public void navigateSortFilterAndDrill() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		// Moving on from the first page must land on page 2, as the reply's page, the page div's
		// id, the report's CurrentPage and the Page Number system field all confirm.
		JSONObject page = act(wc, "BrowserNavigatorAction", "jrd_objdef", "{\"to\":\"next\"}");
		assertEquals(2, page.getInt("page"));
		assertTrue(page.getString("html").startsWith("<div class=\"page\" id=\"page2\""));
		assertEquals(2, comp(wc, "Sales").getInt("CurrentPage"));
		assertEquals(2, act(wc, "GetSystemFieldValueAction", "jrd_comp", "Page Number").getJSONObject("data").getInt("value"));
		assertEquals(1, act(wc, "BrowserGoToAction", "jrd_objdef", "{\"page\":1}").getInt("page"));
		fails(wc, "BrowserGoToAction", "jrd_objdef", "{\"page\":9}");
		// Simple mode reports a single page whose HTML still holds the page2 element the navigator
		// moved to.
		JSONObject simple = act(wc, "BrowserSimpleAction", "jrd_objdef", "{\"simple\":true}");
		assertTrue(simple.getInt("pageCount") == 1 && simple.getString("html").contains("id=\"page2\""));
		// Sorting by Quantity in descending order puts 40 in the fourth cell of the first row;
		// leaving order out sorts ascending and puts 2 there.
		act(wc, "BrowserSortAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"column\":\"Quantity\",\"order\":\"desc\"}");
		assertEquals(40, data(wc, "GetTableDataAction", "OrdersTable").getJSONArray("rows").getJSONArray(0).getInt(3));
		act(wc, "BrowserSortAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"column\":\"Quantity\"}");
		assertEquals(2, data(wc, "GetTableDataAction", "OrdersTable").getJSONArray("rows").getJSONArray(0).getInt(3));
		act(wc, "PopupSortAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", "{\"column\":\"Region\",\"order\":\"desc\"}");
		// Sorting the crosstab by Region in descending order puts West in the first row header.
		assertEquals("West", data(wc, "GetCrosstabDataAction", "SalesCrosstab").getJSONArray("rowHeaders").getJSONArray(0).get(0));
		fails(wc, "PopupSortAction", "jrd_comp", "NoSuchTable", "jrd_objdef", "{\"column\":\"Region\"}");
		// A filter on Region = East leaves five rows, none from another region; the same filter on
		// an unknown column, Colour, must fail.
		act(wc, "BrowserFilterAction", "jrd_comp", "OrdersTable", "jrd_objdef", exp("Region", "East"));
		JSONArray rows = data(wc, "GetTableDataAction", "OrdersTable").getJSONArray("rows");
		assertTrue(rows.length() == 5 && !rows.toString().matches(".*(West|North|South).*"));
		fails(wc, "BrowserFilterAction", "jrd_comp", "OrdersTable", "jrd_objdef", exp("Colour", "Red"));
		// The on-screen filter's reply lists the changed objects, which must include the table,
		// chart and map, and OrdersTable then holds six rows.
		JSONObject screen = act(wc, "OnScreenFilterAction", "jrd_objdef", exp("Product", "Gadget"));
		assertTrue(screen.getJSONArray("changedObjects").toList().containsAll(Arrays.asList("OrdersTable", "SalesChart", "SalesMap")));
		assertEquals(6, data(wc, "GetTableDataAction", "OrdersTable").getJSONArray("rows").length());
		// Drilling on SalesChart at Region East switches its category to Product; with the Gadget
		// filter still on, Gadget is the only category.
		act(wc, "DrillFilterAction", "jrd_comp", "SalesChart", "jrd_objdef", "{\"column\":\"Region\",\"value\":\"East\",\"to\":\"Product\"}");
		assertEquals("[\"Gadget\"]", data(wc, "GetChartDataAction", "SalesChart").getJSONArray("categories").toString());
		// An empty definition clears the on-screen filter, which brings the table back to 20 rows,
		// while the chart keeps the Product category the drill gave it.
		act(wc, "OnScreenFilterAction", "jrd_objdef", "{}");
		assertEquals(20, data(wc, "GetTableDataAction", "OrdersTable").getJSONArray("rows").length());
		assertEquals("Product", comp(wc, "SalesChart").getString("Category"));
	}

	@Test
	public void insertComponents() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		// Every insert below targets Body1 at x 100, y 200, and concat appends the action's own
		// parameters to this shared array.
		String[] at = { "jrd_comp", "Body1", "jrd_x", "100", "jrd_y", "200" };
		// newObjects in the reply names the created component, and the later reads use that name
		// instead of a fixed one.
		String table = act(wc, "InsertTableAction", concat(at, "jrd_objdef", "{\"componentType\":\"TableDef\"," + DS
				+ ",\"fields\":[\"Customer\",\"Price\"],\"title\":{\"realValue\":[\"Prices\"]}}")).getJSONArray("newObjects").getString(0);
		assertEquals("[\"Customer\",\"Price\"]", data(wc, "GetTableDataAction", table).getJSONArray("columns").toString());
		// The title given as a real value becomes the text of the table's first child.
		assertEquals("Prices", comp(wc, table).getJSONArray("children").getJSONObject(0).getString("Text"));
		String ct = act(wc, "InsertCrosstabAction", concat(at, "jrd_objdef", "{\"componentType\":\"CrosstabDef\"," + DS
				+ ",\"rows\":[\"Product\"],\"columns\":[\"Region\"],\"measures\":[\"Quantity:max\"]}")).getJSONArray("newObjects").getString(0);
		// Row headers come back one array per row, in the order Gadget, Gizmo, Widget.
		assertEquals("[[\"Gadget\"],[\"Gizmo\"],[\"Widget\"]]", data(wc, "GetCrosstabDataAction", ct).getJSONArray("rowHeaders").toString());
		String chart = act(wc, "InsertChartAction", concat(at, "jrd_objdef", "{\"componentType\":\"ChartDef\"," + DS
				+ ",\"chartType\":\"pie\",\"category\":\"Customer\",\"measures\":[\"Quantity:sum\"]}")).getJSONArray("newObjects").getString(0);
		assertEquals("pie", comp(wc, chart).getString("ChartType"));
		// A chart definition sent to InsertTableAction, a table definition listing only Colour,
		// and a chart aimed at NoSuchCell must each fail.
		fails(wc, "InsertTableAction", concat(at, "jrd_objdef", "{\"componentType\":\"ChartDef\"}"));
		fails(wc, "InsertTableAction", concat(at, "jrd_objdef", "{\"componentType\":\"TableDef\",\"fields\":[\"Colour\"]}"));
		fails(wc, "InsertChartAction", "jrd_comp", "NoSuchCell", "jrd_objdef", "{\"componentType\":\"ChartDef\"}");
		act(wc, "InsertLabelAction", concat(at, "jrd_objdef", "{\"realValue\":[\"Hello\"],\"width\":-1}"));
		act(wc, "InsertSpecialFieldAction", concat(at, "jrd_objdef", "{\"systemField\":\"Page Number\"}"));
		// An unknown system field name must fail, unlike Page Number just above.
		fails(wc, "InsertSpecialFieldAction", concat(at, "jrd_objdef", "{\"systemField\":\"Weather\"}"));
		// Each field name gives one new object, so two names give two.
		assertEquals(2, act(wc, "InsertDbFieldsAction", concat(at, "jrd_objdef", "{\"fields\":[\"Customer\",\"Region\"]}")).getJSONArray("newObjects").length());
		// A boundary built from nanoTime is unlikely to occur inside the body.
		String boundary = "b" + System.nanoTime();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// head holds the jrd_window part followed by the header of the file part for logo.png; the
		// file's bytes start right after its blank line.
		String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"jrd_window\"\r\n\r\n" + wc[0] + "\r\n--" + boundary
				+ "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"logo.png\"\r\nContent-Type: image/png\r\n\r\n";
		// the image's size puts the closing boundary's last byte first in the fourth 1024-byte read
		String tail = "PNG".repeat(1024).substring(0, 3069 - head.length() - boundary.length()) + "\r\n--" + boundary + "--\r\n";
		// head plus the cut filler is 3069 bytes minus the boundary length; CRLF and two dashes
		// follow, so in this ASCII body the boundary's last byte lands at offset 3072.
		body.write((head + tail).getBytes(StandardCharsets.UTF_8));
		// The upload reply lists the stored files, and the first must keep the name logo.png.
		assertEquals("logo.png", browser.send("POST", URL, "multipart/form-data; boundary=" + boundary, body.toByteArray()).json().getJSONArray("uploads")
				.getJSONObject(0).getString("fileName"));
		// The same body from the file part on, with the jrd_window part dropped, gets err 524291.
		assertEquals(524291, browser.send("POST", URL, "multipart/form-data; boundary=" + boundary,
				(head.substring(head.lastIndexOf("--" + boundary)) + tail).getBytes(StandardCharsets.UTF_8)).json().getInt("err"));
		// a form with a value past the first 1024-byte read, many small fields and an empty file input; then one whose first read ends
		// in the content type
		String window = head.substring(0, head.lastIndexOf("--" + boundary)), file = head.substring(window.length());
		String field = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"f\"\r\n\r\n";
		// The first form holds a 1100-byte value past the first read, 300 small fields, and a file
		// input with filename cleared and no content, which must not count as an upload. In the
		// second form the v run places Content-Type at offset 1020, so the first 1024-byte read
		// ends after Cont.
		for (String form : new String[] { window + field + "v".repeat(1100) + "\r\n" + (field + "v\r\n").repeat(300) + file.replace("logo.png", "") + "\r\n" + file + tail,
				window + field + "v".repeat(1018 - field.length() - head.indexOf("Content-Type")) + "\r\n" + file + tail }) {
			JSONArray uploads = browser.send("POST", URL, "multipart/form-data; boundary=" + boundary, form.getBytes(StandardCharsets.UTF_8)).json()
					.getJSONArray("uploads");
			// Exactly one upload, logo.png, must come out of each form.
			assertEquals(uploads.toString(), 1, uploads.length());
			assertEquals("logo.png", uploads.getJSONObject(0).getString("fileName"));
		}
		// Neither body has a closing boundary: the short one stops two bytes into the file, the
		// long one after 3000 bytes.
		for (String cut : new String[] { "PN", "PNG".repeat(1000) }) { // a body cut off inside the file: an error
			assertEquals(131073, browser.send("POST", URL, "multipart/form-data; boundary=" + boundary,
					(window + file.replace("logo.png", "cut.png") + cut).getBytes(StandardCharsets.UTF_8)).json().getInt("err"));
		}
		// The image insert refers to the uploaded logo.png by name, which Image1 later reports as
		// its Image.
		act(wc, "InsertImageAction", concat(at, "jrd_objdef", "{\"type\":0,\"imageName\":\"logo.png\"}"));
		act(wc, "InsertMultiMediaAction", concat(at, "jrd_objdef", "{\"fileName\":\"http://example.com/intro.swf\",\"mediaType\":\"flash\"}"));
		act(wc, "InsertFilterControlAction", concat(at, "jrd_objdef", "{\"fcTitle\":\"Region\",\"type\":0,\"column\":\"Region\"}"));
		act(wc, "InsertNavigatorControlAction", at);
		// A parameter control for Region succeeds, while one for Colour must fail.
		act(wc, "InsertParamControlAction", concat(at, "parameter", "Region"));
		fails(wc, "InsertParamControlAction", concat(at, "parameter", "Colour"));
		act(wc, "InsertParamFormControlAction", concat(at, "submitLabel", "Go"));
		// Body1's JSON is read once and must hold a child of each inserted kind, the uploaded
		// image and the media object included.
		String shown = comp(wc, "Body1").toString();
		for (String kind : "Label SpecialField DBField Image MultiMedia FilterControl NavigationControl ParamControl ParamFormControl".split(" ")) {
			assertTrue(kind, shown.contains("\"type\":\"" + kind + "\""));
		}
		JSONObject image = comp(wc, "Image1");
		assertEquals("logo.png", image.getString("Image"));
		// Coordinates come back as strings and keep the jrd_y of 200 as given.
		assertEquals("200", image.getString("Y"));
		// The parameter form control must list Region and Customer as its Parameters, though the
		// insert named only a submit label.
		assertEquals("[\"Region\",\"Customer\"]", comp(wc, "ParamFormControl1").getJSONArray("Parameters").toString());
	}

	private static String[] concat(String[] a, String... b) {
		// Copies a into an ArrayList first, because Arrays.asList is fixed-size and would reject
		// addAll.
		List<String> l = new ArrayList<String>(Arrays.asList(a));
		l.addAll(Arrays.asList(b));
		return l.toArray(new String[0]);
	}

	@Test
	public void removeMoveAndResize() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		// SalesMap can be removed once; a second removal of the same name must fail.
		act(wc, "RemoveComponentAction", "jrd_comp", "SalesMap");
		fails(wc, "RemoveComponentAction", "jrd_comp", "SalesMap");
		// A remove without jrd_comp and a move without jrd_y both get err 524293, not just any
		// error.
		assertEquals(524293, send(wc, "RemoveComponentAction").json().getInt("err"));
		assertEquals(524293, send(wc, "MoveComponentAction", "jrd_comp", "Body1", "jrd_x", "100").json().getInt("err"));
		// RegionField moves into PageHeader1, where it becomes the second child with Y 250.
		act(wc, "MoveComponentAction", "jrd_comp", "RegionField", "jrd_x", "100", "jrd_y", "250", "jrd_target", "PageHeader1");
		assertEquals("250", comp(wc, "PageHeader1").getJSONArray("children").getJSONObject(1).getString("Y"));
		// Sizes arrive in pixels and are stored times 1000/96: 480 gives 5000 and 240 gives 2500,
		// and the table resize below follows suit, 192 giving 2000 and 48 giving 500.
		act(wc, "ResizeComponentAction", "jrd_comp", "SalesChart", "jrd_objdef", "{\"size\":\"480\",\"verticalSize\":\"240\"}");
		assertEquals("5000", comp(wc, "SalesChart").getString("Width"));
		assertEquals("2500", comp(wc, "SalesChart").getString("Height"));
		// Shrinking the page to 480 high spreads the report over more than two pages, and
		// navigating to the last page must land on the report's own pageCount.
		assertTrue(act(wc, "ResizePageAction", "jrd_objdef", "{\"size\":816,\"verticalSize\":480}").getInt("pageCount") > 2);
		assertEquals(comp(wc, "Sales").getInt("pageCount"), act(wc, "BrowserNavigatorAction", "jrd_objdef", "{\"to\":\"last\"}").getInt("page"));
		assertEquals("4000", comp(wc, "Body1").getString("Height"));
		act(wc, "ResizeTableCRAction", "jrd_comp", "OrdersTable", "jrd_cidx", "1", "jrd_objdef", "{\"size\":192,\"verticalSize\":48}");
		JSONObject table = comp(wc, "OrdersTable");
		assertEquals("500", table.getString("RowHeight"));
		assertEquals("2000", table.getJSONArray("ColumnWidths").getString(1));
		// A row and column resize aimed at a chart must fail.
		fails(wc, "ResizeTableCRAction", "jrd_comp", "SalesChart", "jrd_objdef", "{\"verticalSize\":48}");
		// After OrderDate is removed and Price moved to index 0, the columns read Price, Customer,
		// Region, Product, Quantity, and removing OrderDate again fails.
		act(wc, "RemoveTableColumnAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"column\":\"OrderDate\"}");
		act(wc, "MoveTableColumnAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"column\":\"Price\",\"to\":0}");
		assertEquals("[\"Price\",\"Customer\",\"Region\",\"Product\",\"Quantity\"]", data(wc, "GetTableDataAction", "OrdersTable").getJSONArray("columns")
				.toString());
		fails(wc, "RemoveTableColumnAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"column\":\"OrderDate\"}");
		// Groups start as Region then Product; moving Product to index 0 and removing index 1, now
		// Region, leaves only Product.
		act(wc, "InsertTableGroupAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"columns\":[\"Region\",\"Product\"]}");
		act(wc, "MoveTableGroupAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"column\":\"Product\",\"to\":0}");
		act(wc, "RemoveTableGroupAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{\"index\":1}");
		assertEquals("[\"Product\"]", comp(wc, "OrdersTable").getJSONArray("Groups").toString());
		// With Product and Quantity gone, the crosstab shows count(*): four rows of 5, which adds
		// up to the table's 20 rows.
		act(wc, "RemoveCrosstabDimensionsAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", "{\"column\":\"Product\"}");
		act(wc, "RemoveCrosstabMeasuresAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", "{\"column\":\"Quantity\"}");
		JSONObject ct = data(wc, "GetCrosstabDataAction", "SalesCrosstab");
		assertEquals("[[\"count(*)\"]]", ct.getJSONArray("colHeaders").toString());
		assertEquals("[[5],[5],[5],[5]]", ct.getJSONArray("values").toString());
		// A field inserted into PageHeader1 can be removed by name once; the second removal fails.
		act(wc, "InsertDbFieldsAction", "jrd_comp", "PageHeader1", "jrd_objdef", "{\"fields\":[\"Customer\"]}");
		act(wc, "RemoveDbFieldsAction", "jrd_comp", "PageHeader1", "jrd_objdef", "{\"fields\":[\"Customer\"]}");
		fails(wc, "RemoveDbFieldsAction", "jrd_comp", "PageHeader1", "jrd_objdef", "{\"fields\":[\"Customer\"]}");
	}

	@Test
	public void restructure() throws Exception {
		String[] wc = wizard();
		// Region goes in at column index 1; inserting it again without an index must fail.
		act(wc, "InsertTableColumnAction", "jrd_comp", "Table1", "jrd_objdef", "{\"column\":\"Region\",\"index\":1}");
		fails(wc, "InsertTableColumnAction", "jrd_comp", "Table1", "jrd_objdef", "{\"column\":\"Region\"}");
		// Turning detail column 1 into a group moves Region to the front of the columns, and
		// turning group 0 back into detail keeps that order, as Fields shows later.
		act(wc, "TableDetailToGroupAction", "jrd_comp", "Table1", "jrd_cidx", "1", "groupType", "labelGa");
		assertEquals("[\"Region\",\"Customer\",\"Quantity\"]", data(wc, "GetTableDataAction", "Table1").getJSONArray("columns").toString());
		act(wc, "TableGroupToDetailAction", "jrd_comp", "Table1", "jrd_cidx", "0");
		// Grouping by Product and summing column 2, Quantity, adds totals: the row at index 6 is
		// Gadget's total of 52 and the last row holds the grand total of 250.
		act(wc, "InsertTableGroupAction", "jrd_comp", "Table1", "jrd_objdef", "{\"column\":\"Product\"}");
		act(wc, "TableAggregateOnDCAction", "jrd_comp", "Table1", "jrd_cidx", "2", "function", "sum");
		JSONObject table = comp(wc, "Table1");
		assertEquals("[\"Region\",\"Customer\",\"Quantity\"]", table.getJSONArray("Fields").toString());
		assertEquals("[\"Product\"]", table.getJSONArray("Groups").toString());
		assertEquals("[\"Quantity:sum\"]", table.getJSONArray("Aggregates").toString());
		JSONArray rows = data(wc, "GetTableDataAction", "Table1").getJSONArray("rows");
		assertEquals("[\"Gadget\",null,null,52] [null,null,null,250]", rows.get(6) + " " + rows.get(rows.length() - 1));
		// The simple view must render that 52 as a bold total row, right-aligned in the third
		// cell.
		assertTrue(act(wc, "BrowserSimpleAction", "jrd_objdef", "{\"simple\":true}").getString("html")
				.contains("\"total\" style=\"font-weight:bold\"><td></td><td></td><td style=\"text-align:right\">52<"));
		// An aggregate named median must fail.
		fails(wc, "TableAggregateOnDCAction", "jrd_comp", "Table1", "jrd_cidx", "2", "function", "median");
		act(wc, "ChangeChartTypeAction", "jrd_comp", "Chart1", "jrd_objdef", "{\"chartType\":\"line\"}");
		assertEquals("line", comp(wc, "Chart1").getString("ChartType"));
		// Changing the chart type of a table must fail.
		fails(wc, "ChangeChartTypeAction", "jrd_comp", "Table1", "jrd_objdef", "{\"chartType\":\"line\"}");
		// Chart2CrosstabAction returns the new crosstab's name, and afterwards Chart1 itself can
		// no longer be fetched.
		String ct = act(wc, "Chart2CrosstabAction", "jrd_comp", "Chart1", "jrd_objdef", "{\"componentType\":\"CrosstabDef\",\"columns\":[\"Product\"]}")
				.getJSONArray("newObjects").getString(0);
		fails(wc, "GetReportAction", "jrd_comp", "Chart1");
		act(wc, "InsertCrosstabDimensionsAction", "jrd_comp", ct, "jrd_objdef", "{\"axis\":\"row\",\"column\":\"Customer\"}");
		act(wc, "InsertCrosstabMeasuresAction", "jrd_comp", ct, "jrd_objdef", "{\"column\":\"Price:avg\"}");
		// A measure must carry its aggregate after a colon: Price:avg passes and plain Price
		// fails.
		fails(wc, "InsertCrosstabMeasuresAction", "jrd_comp", ct, "jrd_objdef", "{\"column\":\"Price\"}");
		act(wc, "PivotCrosstabAction", "jrd_comp", ct, "jrd_objdef", "{\"column\":\"Customer\"}");
		act(wc, "RotateCrosstabAction", "jrd_comp", ct);
		JSONObject crosstab = comp(wc, ct);
		assertEquals("[\"Product\",\"Customer\"]", crosstab.getJSONArray("RowFields").toString());
		assertEquals("[\"Region\"]", crosstab.getJSONArray("ColumnFields").toString());
		assertEquals("[\"Quantity:sum\",\"Price:avg\"]", crosstab.getJSONArray("Measures").toString());
		// Converting back to a pie chart gives one category per product, and the new chart must
		// appear inside Tabular1.
		String chart = act(wc, "Crosstab2ChartAction", "jrd_comp", ct, "jrd_objdef", "{\"componentType\":\"ChartDef\",\"chartType\":\"pie\"}")
				.getJSONArray("newObjects").getString(0);
		JSONObject pie = data(wc, "GetChartDataAction", chart);
		assertEquals("[\"Gadget\",\"Gizmo\",\"Widget\"]", pie.getJSONArray("categories").toString());
		assertTrue(comp(wc, "Tabular1").toString().contains("\"name\":\"" + chart + "\""));
		// The fourth child of Tabular1 is split into 1 row by 2 columns, and newObjects names the
		// added part, raising the child count from 4 to 5.
		String cell = comp(wc, "Tabular1").getJSONArray("children").getJSONObject(3).getString("name");
		String part = act(wc, "SplitTabularCellAction", "jrd_comp", cell, "rows", "1", "cols", "2").getJSONArray("newObjects").getString(0);
		assertEquals(5, comp(wc, "Tabular1").getJSONArray("children").length());
		// Merging TabularCell1 with the new part fails, but merging the split cell with its own
		// part succeeds and brings the count back to 4.
		fails(wc, "MergeTabularCellAction", "jrd_objdef", "{\"cells\":[\"TabularCell1\",\"" + part + "\"]}");
		act(wc, "MergeTabularCellAction", "jrd_objdef", "{\"cells\":[\"" + cell + "\",\"" + part + "\"]}");
		assertEquals(4, comp(wc, "Tabular1").getJSONArray("children").length());
	}
}
