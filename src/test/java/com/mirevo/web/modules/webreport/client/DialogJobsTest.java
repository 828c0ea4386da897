/*
 * Drives each studio dialog through the inherited send helper and checks the HTML that comes back.
 * The open helper requires a 200 reply that starts with a doctype, carries no error text and
 * contains an expected fragment, then returns the page for further checks. Each test first builds
 * its report with wizard or openReport. It then reuses the returned pair, window id at index 0 and
 * channel id at index 1 as the hidden inputs show, for every request. The last test reverses the
 * checks and expects error pages for an unknown window and for unknown components.
 */
package com.mirevo.web.modules.webreport.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.TestWebApp;
import com.mirevo.web.modules.webreport.WebReportJobs;
import com.mirevo.web.modules.webreport.client.ui.dialog.ReportBodyPanel;
import com.mirevo.web.util.Tools;

import java.util.Arrays;
import java.util.Locale;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;

import jet.server.api.http.HttpUtil;

import org.junit.Test;

/**
 * The studio dialogs, opened through the servlet on a report built by the wizard or on the sample report: each
 * page is HTML that carries a value of that report (a component's name, a property value, the report's name, or
 * the window it belongs to where the dialog gets its data later).
 */
public class DialogJobsTest extends WebReportJobs {

	/** Opens a dialog: an HTML page that is no error page and contains expected. */
	private String open(String[] wc, String expected, String action, String... params) throws Exception {
		// send takes the window and channel pair, the action name, and parameter names and values
		// in alternating order.
		TestWebApp.Response r = send(wc, action, params);
		// The action and the whole body prefix the first two failure messages, so a failing dialog
		// shows its own page.
		String at = action + " " + r.body;
		assertTrue(at, r.status == 200 && r.body.startsWith("<!DOCTYPE html>"));
		// Error pages carry the text Error code, as the last test shows, and a stack trace would
		// carry Exception; either one fails the dialog even with status 200.
		assertFalse(at, r.body.contains("Error code") || r.body.contains("Exception"));
		assertTrue(action + " lacks " + expected + ": " + r.body, r.body.contains(expected));
		// Returning the body lets callers assert more fragments of the same page without a second
		// request.
		return r.body;
	}

	@Test
	public void propertiesDialogs() throws Exception {
		String[] wc = wizard();
		// Each pair holds the middle of the action name and the component to open it on; the
		// dialog must echo that name as componentName in its JSON.
		String[][] jobs = { { "Button", "Title1" }, { "Chart", "Chart1" }, { "Crosstab", "Table1" }, { "Field", "Title1" },
				{ "FilterControl", "Title1" }, { "Flash", "Title1" }, { "Footer", "PageFooter1" }, { "Header", "PageHeader1" },
				{ "Image", "Title1" }, { "Label", "Title1" }, { "Media", "Title1" }, { "NavigationControl", "Title1" },
				{ "ParamControl", "Title1" }, { "ParamField", "Title1" }, { "ParamFormControl", "Title1" }, { "RealMedia", "Title1" },
				{ "SpecialField", "Title1" }, { "Summary", "Title1" }, { "TableCell", "TabularCell1" }, { "TableDetail", "Table1" },
				{ "TableFooter", "Table1" }, { "TableHeader", "Table1" }, { "Table", "Table1" }, { "TabularCell", "TabularCell1" },
				{ "Tabular", "Tabular1" } };
		for (String[] j : jobs) {
			String html = open(wc, "\"componentName\":\"" + j[1] + "\"", "Open" + j[0] + "PropertiesAction", "jrd_comp", j[1]);
			// The window and channel ids of wc must sit in two adjacent hidden inputs, window
			// first, separated by exactly one newline.
			assertTrue(html, html.contains("\"jrd_window\" value=\"" + wc[0] + "\">\n<input type=\"hidden\" name=\"jrd_channel\" value=\"" + wc[1] + "\">"));
		}
		// The table header dialog puts its JSON inside a textarea, which the leading > and the
		// closing tag pin down.
		open(wc, ">{\"componentName\":\"Table1\"}</textarea>", "OpenTableHeaderPropertiesAction", "jrd_comp", "Table1");
		// Besides the label's text, the page must offer Left among its options; the chart page
		// must likewise offer bar.
		assertTrue(open(wc, "\"stringValue\":\"Top orders\"", "OpenLabelPropertiesAction", "jrd_comp", "Title1").contains("<option>Left</option>"));
		assertTrue(open(wc, "\"stringValue\":\"Region\"", "OpenChartPropertiesAction", "jrd_comp", "Chart1").contains("<option>bar</option>"));
		open(wc, "Customer", "OpenTablePropertiesAction", "jrd_comp", "Table1");
		// Here jrd_comp holds a JSON object naming the bound field instead of a plain component
		// name; the group dialog gets one with the group and its name.
		open(wc, "\"fieldNames\":[\"Title1\"]", "OpenFieldPropertiesAction", "jrd_comp", "{\"bindField\":\"Title1\"}");
		open(wc, "\"stringValue\":\"Top orders\"", "OpenGroupPropertiesAction", "jrd_comp", "{\"group\":\"Table1\",\"groupName\":\"Title1\"}");
		// two panels at once, e.g. of two users: each shows its own component
		WRPTCActionEnv env = new WRPTCActionEnvImpl(WRPTClientContext.getWindowManager().getWindow(Tools.parseID(wc[0])), new ActionParameterImpl("OpenReportBodyAction"));
		// A second ReportBodyPanel is built on Chart1 over the same window, channel and env, and
		// must not leak into this Body1 panel.
		ReportBodyPanel body = new ReportBodyPanel("ReportBody", Locale.ENGLISH, Tools.parseID(wc[0]), Tools.parseID(wc[1]), null, "Body1", env);
		new ReportBodyPanel("ReportBody", Locale.ENGLISH, Tools.parseID(wc[0]), Tools.parseID(wc[1]), null, "Chart1", env);
		// refresh runs only after the second panel exists, so any state the two panels shared
		// would show up in the first panel's JSON.
		body.refresh();
		assertFalse(body.getJSONData().toString(), body.getJSONData().toString().contains("Chart1"));
	}

	@Test
	public void formatAndTableDialogs() throws Exception {
		String[] wc = wizard();
		// Every chart format dialog opened on Chart1 must show the chart's Region value.
		for (String a : new String[] { "Category", "CategoryGridline", "Floor", "Platform", "Value", "ValueGridline", "Wall" }) {
			open(wc, "\"stringValue\":\"Region\"", "OpenFormat" + a + "Action", "jrd_comp", "Chart1");
		}
		open(wc, "\"componentName\":\"ChartLegend1\"", "OpenFormatLegendAction", "jrd_comp", "ChartLegend1");
		open(wc, "\"componentName\":\"ChartPaper1\"", "OpenFormatPaperAction", "jrd_comp", "ChartPaper1");
		open(wc, "Customer", "OpenGroupHeaderAction", "jrd_comp", "Table1");
		open(wc, "Customer", "OpenGroupFooterAction", "jrd_comp", "Table1");
		open(wc, "\"componentName\":\"Body1\"", "OpenReportBodyAction", "jrd_comp", "Body1");
		// jrd_cidx picks the table column by index and jrd_column names it; the dialog must show
		// that name in bold.
		open(wc, "<b>Quantity</b>", "OpenTableAggOnAction", "jrd_comp", "Table1", "jrd_cidx", "1", "jrd_column", "Quantity");
		open(wc, "value=\"Table1\"", "OpenDc2GcDialogAction", "jrd_comp", "Table1", "jrd_cidx", "0");
		// the split dialog's form carries its report and cell; the top N dialog gets its chart from the page that opens it
		open(wc, wc[1] + "\">\n<input type=\"hidden\" name=\"jrd_comp\" value=\"TabularCell1\">", "OpenSplitCellAction", "jrd_comp", "TabularCell1");
		open(wc, wc[0], "OpenTopNAction", "jrd_comp", "Chart1");
	}

	@Test
	public void insertDialogs() throws Exception {
		String[] wc = wizard();
		// Insert dialogs get a target cell plus a position and size in jrd_x, jrd_y, jrd_w and
		// jrd_h, and each must name the cell back.
		String[] at = { "jrd_comp", "TabularCell3", "jrd_x", "10", "jrd_y", "10", "jrd_w", "200", "jrd_h", "100" };
		for (String a : new String[] { "InsertImage", "InsertMultiMedia", "FilterControl", "ParamControl", "ParamFormControl" }) {
			open(wc, "TabularCell3", "Open" + a + "Action", at);
		}
		for (String type : new String[] { "Table", "Chart", "Crosstab" }) {
			// The copy grows the shared array by two slots for jrd_comp_type and leaves at
			// unchanged for the next type.
			String[] p = Arrays.copyOf(at, at.length + 2);
			p[at.length] = "jrd_comp_type";
			p[at.length + 1] = type;
			// The inserting wizard must name the action it will run, e.g. InsertChartAction for
			// Chart, and list the OrdersView data set.
			String html = open(wc, "Insert" + type + "Action", "OpenInsertingWizzardAction", p);
			assertTrue(html, html.contains("TabularCell3") && html.contains("\"name\":\"OrdersView\""));
		}
		// the wizard's name is written into the page as text
		open(wc, "value=\"Sales &amp; &quot;Totals&quot;\"", "OpenEditImageAction", "jrd_comp", "Title1", "jrd_from_wizard", "Sales & \"Totals\"");
		open(wc, "value=\"Sales &amp; &quot;Totals&quot;\"", "OpenEditMultiMediaAction", "jrd_comp", "Title1", "jrd_from_wizard", "Sales & \"Totals\"");
	}

	@Test
	public void editors() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		// The condition dialog must list the component in its JSON and also post it back in a
		// hidden jrd_comp input.
		assertTrue(open(wc, "\"comp\":\"OrdersTable\"", "OpenConditionDialogAction", "jrd_comp", "OrdersTable").contains("name=\"jrd_comp\" value=\"OrdersTable\""));
		open(wc, "\"sheet\":\"Detail\"", "OpenLinkEditAction", "jrd_comp", "OrdersTable");
		open(wc, "\"OrderDate\"", "OpenDetailEditAction", "jrd_comp", "OrdersTable", "jrd_bv_name", "OrdersView", "jrd_objdef", "{}");
		open(wc, "Sales by region", "OpenChart2CrosstabAction", "jrd_comp", "SalesChart");
		open(wc, "Quantity by region and product", "OpenCrosstab2ChartAction", "jrd_comp", "SalesCrosstab");
		// The filter dialog opens either on a component or, with jrd_from_wizard, on a data
		// source, view and query named directly; both must list OrderDate.
		open(wc, "\"name\":\"OrderDate\"", "OpenFilterAction", "jrd_comp", "OrdersTable", "jrd_dataset_type", "2");
		open(wc, "\"name\":\"OrderDate\"", "OpenFilterAction", "jrd_from_wizard", "true", "jrd_dataset_type", "2", "jrd_datasource_name",
				"SampleData", "jrd_bv_name", "OrdersView", "jrd_query_name", "Orders");
		// These dialogs are only required to carry the window id somewhere in the page.
		for (String a : new String[] { "DialogFilter", "FilterInspector", "MeasureBase" }) {
			open(wc, wc[0], "Open" + a + "Action", "jrd_comp", "OrdersTable");
		}
		open(wc, "Price * Quantity", "OpenFormulaAction", "jrd_objdef", "{\"name\":\"Total\",\"formula\":\"Price * Quantity\"}");
		open(wc, "\"Quantity\"", "OpenMeasureAction", "jrd_objdef", "{\"name\":\"Amount\",\"mapping\":\"Quantity\",\"agg\":\"sum\"}");
		// A measure given only by name on a chart must still post the chart's name back.
		open(wc, "name=\"jrd_comp\" value=\"SalesChart\"", "OpenMeasureAction", "jrd_comp", "SalesChart", "jrd_objdef", "{\"name\":\"sum(Price)\"}");
	}

	@Test
	public void pickers() throws Exception {
		String[] wc = wizard();
		// The colour passed in must come back as the picker's current value.
		open(wc, "value=\"#4a7ebb\"", "OpenColorPickerAction", "jrd_color", "#4a7ebb");
		open(wc, "<title>Font Edit", "OpenFontEditAction");
		// The component picker must list the names from jrd_objdef in the order given.
		open(wc, "\"Table1\",\"Chart1\"", "OpenCompPickerAction", "jrd_objdef", "{\"comps\":[\"Table1\",\"Chart1\"]}");
		for (String a : new String[] { "FillEffects", "FieldSelector", "BuildInFilterCtrl", "ValueList" }) {
			open(wc, wc[0], "Open" + a + "Action");
		}
		open(wc, "/SampleData/orders.cat", "OpenFileSelectorAction");
		// DS is spliced into the JSON as further members of the object.
		open(wc, "\"column\":\"Region\"", "OpenValueSelectorAction", "jrd_objdef", "{\"compName\":\"Table1\",\"column\":\"Region\"," + DS + "}");
	}

	@Test
	public void reportDialogs() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		// jrd_page_media is passed alongside the page size; the dialog must echo the width 8.5.
		open(wc, "\"width\":8.5", "OpenPageSetupAction", "jrd_objdef", "{\"width\":8.5,\"height\":11}", "jrd_page_media", "1");
		open(wc, wc[0], "OpenParameterDialogAction");
		open(wc, "\"fileName\":\"SalesSample\"", "OpenExportDialogAction");
		open(wc, "PDF 1.4", "OpenPdfEncDialogAction");
		open(wc, "Certificate store", "OpenPdfSigDialogAction");
		// The page is kept so it can be checked against the printers of this machine.
		String print = open(wc, "\"stringValue\":\"SalesSample\"", "OpenPrintDialogAction");
		// lookupPrintServices with two nulls returns every print service the JVM finds; with none,
		// the loop checks nothing.
		for (PrintService s : PrintServiceLookup.lookupPrintServices(null, null)) {
			assertTrue(s.getName(), print.contains(s.getName()));
		}
		open(wc, "/SampleData/orders.cat", "OpenSaveAsAction");
		// The document tag dialog must list Standard and post back the channel id.
		assertTrue(open(wc, "\"id\":\"Standard\"", "OpenSaveDocTagAction").contains("name=\"jrd_channel\" value=\"" + wc[1] + "\""));
	}

	@Test
	public void pagesPanelsAndUnknownComponents() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		// The about page must show the license type that the report server itself reports, read
		// through HttpUtil.
		open(wc, "<td>" + HttpUtil.getHttpRptServer().getLicenseInfo().get("license_type") + "</td>", "OpenAboutAction");
		// An unknown window with a valid channel still returns a page, with 524291 in a table
		// cell.
		assertTrue(send(new String[] { "nosuch", wc[1] }, "OpenFormulaAction").body.contains("<td>524291</td>"));
		String err = send(wc, "OpenErrorPageAction", "jrd_objdef", "{\"err\":7,\"msg\":\"<b>bad</b> & worse\"}").body;
		// The message must come back escaped: the b tags as &lt; and &gt; entities and & as &amp;,
		// with no raw <b> left.
		assertTrue(err, err.contains("<td>7</td>") && err.contains("&lt;b&gt;bad&lt;/b&gt; &amp; worse") && !err.contains("<b>bad"));
		// The search and sort panels answer with JSON whose data member holds an HTML fragment, so
		// json() is read instead of the page checks of open.
		assertTrue(send(wc, "OpenSearchPanelAction").json().getString("data").contains("name=\"value\""));
		assertTrue(send(wc, "OpenSortPanelAction").json().getString("data").contains("name=\"apply\""));
		// Each of these actions, given a component the report lacks, must return an error page
		// that names it.
		for (String a : new String[] { "OpenChartPropertiesAction", "OpenTablePropertiesAction", "OpenLinkEditAction", "OpenChart2CrosstabAction" }) {
			String page = send(wc, a, "jrd_comp", "NoSuch").body;
			assertTrue(a + " " + page, page.startsWith("<!DOCTYPE html>") && page.contains("Error code") && page.contains("NoSuch"));
			// The error page must show neither an exception name nor a stack frame starting at
			// com.
			assertFalse(page, page.contains("Exception") || page.contains("at com."));
		}
	}
}
