/*
 * Drives the web report service's studio actions through the servlet: building and running a
 * report in the wizard, browsing resources, opening the sample with its detail and link reports,
 * reading its data models, setting parameters and closing the window. Each test works on a window
 * id and channel pair; an action that opens another report hands back its own pair, which later
 * calls on that report must use.
 */
package com.mirevo.web.modules.webreport.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mirevo.web.TestWebApp;
import com.mirevo.web.modules.webreport.WebReportJobs;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.server.api.http.HttpUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/**
 * The studio jobs that run on the web report service, through the servlet: the wizard, browsing and opening the
 * sample report, showing and paging it, its parameters and the window's life.
 */
public class WebReportJobsTest extends WebReportJobs {

	/**
	 * The reply must be an HTML page: status 200, a doctype first and no "Error code" text; the
	 * body is printed if any part fails.
	 */
	private String page(String[] wc, String action, String... params) throws Exception {
		TestWebApp.Response r = send(wc, action, params);
		assertTrue(r.body, r.status == 200 && r.body.startsWith("<!DOCTYPE html>") && !r.body.contains("Error code"));
		return r.body;
	}

	/**
	 * Builds the window-then-channel pair the other calls take; the channel's key differs by
	 * action, channel after a wizard run and channelID after opening a detail or link report.
	 */
	private static String[] windowAndChannel(JSONObject reply, String channelKey) {
		return new String[] { reply.getString("terminal"), reply.getString(channelKey) };
	}

	@Test
	public void wizardBuildsAndRunsAReport() throws Exception {
		String[] wc = wizardWindow();
		JSONObject tab = act(wc, "WTabularModelAction", "jrd_objdef", "{\"op\":2,\"params\":[2,2]}");
		assertEquals(4, tab.getJSONArray("cells").length());
		// A separate wizard window, so the model of wc is untouched.
		assertEquals("[0.5,0.5]", act(wizardWindow(), "WTabularModelAction", "jrd_objdef", "{\"op\":3,\"params\":[1,2,1]}").getJSONArray("rowsHeight").toString());
		assertEquals("layoutPanel", act(wc, "WGotoPanelAction", "jrd_panel", "NEXT", "jrd_objdef", "{}").getJSONObject("wizard").getString("active"));
		String wiz = wizardDef(tab);
		act(wc, "SaveWizardAction", "jrd_objdef", wiz);
		act(wc, "SubmitWizardAction", "jrd_objdef", wiz);
		// components with no data source, one with a filter: they take the report's data
		String[] bare = wizardWindow();
		// The wizard definition's data source DS is swapped for an expression filtering Region to
		// East.
		act(bare, "SubmitWizardAction", "jrd_objdef", wiz.replace(DS, "\"expression\":{\"op\":\"=\",\"expressions\":[{\"field\":\"Region\"},{\"atom\":{\"realValue\":[\"East\"]}}]}"));
		assertEquals("true", comp(bare, "Table1").getString("InheritDataSet"));
		// a user without documents
		File tags = new File(HttpUtil.getHttpRptServer().getServerEnv().getHomePath(), "doctags"), away = new File(tags + "-away");
		assertTrue(tags.renameTo(away));
		try {
			// The wizard must still open without the doctags folder; finally moves it back even if
			// this throws, since browseAndOpenTheSample reads the Standard tag.
			wizardWindow();
		} finally {
			away.renameTo(tags);
		}
		assertEquals("Table", act(wc, "GetReportAction", "jrd_comp", "Table1").getJSONObject("template").getString("type"));
		// The page embeds the table's wizard definition as the text of a textarea named
		// jrd_objdef.
		String html = page(wc, "EnterWizardAction", "jrd_comp", "Table1", "jrd_comp_type", "Table");
		// [\s\S]*? spans line breaks and stops at the first closing textarea.
		Matcher m = Pattern.compile("<textarea name=\"jrd_objdef\"[^>]*>([\\s\\S]*?)</textarea>").matcher(html);
		assertTrue(m.find());
		JSONObject def = new JSONObject(m.group(1)).put("fields", new JSONArray("[\"Region\",\"Quantity\"]"));
		JSONObject table = act(wc, "WApplyAction", "jrd_objdef", def.toString(), "title", "Biggest orders");
		assertEquals("[\"Region\",\"Quantity\"]", table.getJSONArray("Fields").toString());
		// The extra title parameter becomes the Text of the table's first child.
		assertEquals("Biggest orders", table.getJSONArray("children").getJSONObject(0).getString("Text"));
		// getJSONObject throws unless a template object comes back, which is all this checks.
		act(wc, "WApplyDocumentTagAction", "jrd_objdef", "{\"id\":\"Standard\",\"pageSizeInfo\":{\"width\":11,\"height\":8.5}}").getJSONObject("template");
		page(wc, "EditAdditionalValueAction");
		String[] run = windowAndChannel(act(wc, "WRunReportAction", "jrd_objdef", wiz), "channel");
		JSONObject rows = act(run, "GetTableDataAction", "jrd_comp", "Table1", "jrd_objdef", "{\"rowCnt\":\"2\",\"rowPos\":\"0\"}").getJSONObject("data");
		// Rows come by Quantity descending, 40 then 30.
		assertEquals("[[\"Fulton Bros\",40],[\"Blue Sky Ltd\",30]]", rows.getJSONArray("rows").toString());
		JSONObject chart = act(run, "GetChartDataAction", "jrd_comp", "Chart1").getJSONObject("data");
		assertEquals("[\"East\",\"North\",\"South\",\"West\"]", chart.getJSONArray("categories").toString());
	}

	@Test
	public void browseAndOpenTheSample() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		JSONObject tree = act(wc, "GetServerResourceTreeAction", "jrd_objdef", "{\"path\":\"\",\"recursive\":true}");
		assertTrue(tree.toString(), tree.toString().contains("\"instName\":\"SampleData/SalesSample.cls\""));
		// Paths climbing above the resource root, as a folder or as a report, fail with the same
		// code.
		assertEquals(65538, send(wc, "GetServerResourceTreeAction", "jrd_objdef", "{\"path\":\"..\"}").json().getInt("err"));
		assertEquals(65538, send(wc, "OpenReportAction", "jrd_report", "{\"path\":\"../doctags/Standard.doctag\"}").json().getInt("err"));
		// Only checks that data is an array; getJSONArray throws otherwise.
		act(wc, "GetUserLibraryResourceAction").getJSONArray("data");
		assertEquals("Standard", act(wc, "GetDocumentInfoAction").getJSONArray("data").getJSONObject(0).getString("id"));
		// Parameters shared by the next two calls: report, catalog and full info flag.
		String[] res = { "jrd_report", "{\"path\":\"SampleData/SalesSample.cls\"}", "jrd_catalog", "{\"path\":\"/SampleData/orders.cat\"}", "jrd_fullinfo", "true" };
		assertEquals(2, act(wc, "LoadReportInfoAction", res).getJSONArray("sheetInfos").length());
		assertEquals("Region", act(wc, "GetParameterInfoAction", res).getJSONArray("data").getJSONArray(0).getJSONObject(0).getString("name"));
		assertEquals("Blue", act(wc, "GetSupportStylesAction").getJSONArray("data").getJSONObject(0).getString("name"));
		String[] detail = windowAndChannel(act(wc, "OpenDetailReportAction", "jrd_objdef", "{\"termialID\":\"" + wc[0]
				+ "\",\"sheet\":\"Detail\",\"params\":{\"Customer\":\"Acme Corp\"}}"), "channelID");
		JSONArray rows = act(detail, "GetTableDataAction", "jrd_comp", "DetailTable", "jrd_objdef", "{}").getJSONObject("data").getJSONArray("rows");
		assertEquals(3, rows.length());
		// Only that customer's rows come back; the third carries its name first.
		assertEquals("Acme Corp", rows.getJSONArray(2).get(0));
		String[] link = windowAndChannel(act(wc, "OpenLinkReportAction", "jrd_objdef", "{\"type\":0,\"report\":\"SampleData/SalesSample.cls\"}"), "channelID");
		// A link report gets a channel of its own.
		assertNotEquals(wc[1], link[1]);
		assertEquals("Sales", act(wc, "ChangeCurrentRptsetAction").getJSONObject("template").getString("name"));
	}

	@Test
	public void showAndPageTheSample() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		assertEquals("Sales", act(wc, "GetReportAction").getJSONObject("template").getString("name"));
		assertEquals("SampleData/SalesSample.cls", act(wc, "GetReportInfoAction").getString("reportName"));
		assertEquals("SampleData", act(wc, "LoadResourceAction").getJSONArray("children").getJSONObject(0).getString("name"));
		JSONObject props = act(wc, "GetComponentPropertiesAction", "jrd_objdef", "{\"properties\":[{\"name\":\"ChartType\",\"componentName\":\"SalesChart\"}]}");
		assertEquals("bar", props.getJSONArray("data").getJSONObject(0).getString("stringValue"));
		// An unknown component gives err 1 rather than a throw.
		assertEquals(1, send(wc, "GetComponentPropertiesAction", "jrd_objdef", "{\"properties\":[{\"name\":\"ChartType\",\"componentName\":\"NoSuch\"}]}").json().getInt("err"));
		assertEquals("Table", act(wc, "GetActionDefinitionAction", "jrd_comp", "OrdersTable").getString("kind"));
		String model = "{\"clientW\":800,\"clientH\":100,\"templateRefresh\":true,\"page\":";
		JSONArray page1 = act(wc, "GetTableModelAction", "jrd_comp", "OrdersTable", "jrd_objdef", model + "1}").getJSONObject("dataModel").getJSONArray("rows");
		JSONArray page2 = act(wc, "GetTableModelAction", "jrd_comp", "OrdersTable", "jrd_objdef", model + "2}").getJSONObject("dataModel").getJSONArray("rows");
		assertEquals("Acme Corp", page1.getJSONArray(1).get(0));
		// Row 0 is the same on pages 1 and 2 while row 1 differs: the first row repeats on both
		// pages and the data moves on.
		assertEquals(page1.getJSONArray(0).toString(), page2.getJSONArray(0).toString());
		assertNotEquals(page1.getJSONArray(1).toString(), page2.getJSONArray(1).toString());
		assertEquals(20, act(wc, "GetTableDataAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{}").getJSONObject("data").getJSONArray("rows").length());
		String window = "{\"colCnt\":2,\"colPos\":0,\"rowCnt\":1,\"rowPos\":0}";
		JSONObject ct = act(wc, "GetCrosstabDataAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", window).getJSONObject("data");
		// The window limits headers and values to one region and two products, while colCount and
		// rowCount give 3 and 4, more than the window holds.
		assertEquals("{\"rowHeaders\":[[\"East\"]],\"colHeaders\":[[\"Gadget\"],[\"Gizmo\"]],\"values\":[[4,14]],\"colCount\":3,\"rowCount\":4}", ct.toString());
		assertEquals(3, act(wc, "GetCrosstabLayoutAction", "jrd_comp", "SalesCrosstab", "jrd_objdef", window).getJSONObject("layout").getJSONArray("grid").getJSONArray(0).length());
		assertEquals("[\"sum(Price)\"]", act(wc, "GetChartDataAction", "jrd_comp", "SalesChart").getJSONObject("data").getJSONArray("series").toString());
		assertEquals("[[55],[48],[56],[91]]", act(wc, "GetGoogleMapDataAction", "jrd_comp", "SalesMap", "jrd_objdef", "{}").getJSONObject("data").getJSONArray("values").toString());
		// The sample runs to 2 pages.
		assertEquals(2, act(wc, "GetSystemFieldValueAction", "jrd_comp", "PageCount").getJSONObject("data").getInt("value"));
		assertEquals(524293, send(wc, "GetSystemFieldValueAction").json().getInt("err"));
		assertEquals("All", act(wc, "GetParamFieldValueAction", "jrd_comp", "RegionField").getJSONObject("data").getString("value"));
	}

	@Test
	public void parameters() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		assertEquals(2, act(wc, "GetParameterAction").getJSONArray("params").length());
		// jrd_param$ carries the upstream choice, so the customer list holds only the two
		// customers of East.
		JSONObject customer = act(wc, "CascadingParameterAction", "jrd_param$", "{\"Region\":\"East\"}").getJSONArray("params").getJSONObject(0);
		assertEquals("[\"Acme Corp\",\"Evergreen Co\"]", customer.getJSONArray("values").toString());
		// The parameter goes as a plain request parameter named after it.
		assertTrue(act(wc, "RuntimeParameterAction", "Region", "West").getJSONArray("changedObjects").toList().contains("OrdersTable"));
		assertEquals("West", act(wc, "GetParamFieldValueAction", "jrd_comp", "RegionField").getJSONObject("data").getString("value"));
		assertEquals(2, act(wc, "RunReportAction").getInt("pages"));
		JSONArray rows = act(wc, "GetTableDataAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{}").getJSONObject("data").getJSONArray("rows");
		for (int i = 0; i < rows.length(); i++) {
			// Column 1 holds the region.
			assertEquals("West", rows.getJSONArray(i).get(1));
		}
		// sqlType 4 is java.sql.Types.INTEGER; the display value has a grouping comma.
		String exp = "{\"op\":\"and\",\"expressions\":[{\"op\":\"=\",\"expressions\":[{\"field\":\"Quantity\"},{\"atom\":{\"sqlType\":4,\"dispValue\":[\"1,200\"]}}]}]}";
		// The real value comes back without the comma, as StringUtil.unformat gives in
		// UtilRulesTest.
		assertTrue(act(wc, "ValueValidAction", "jrd_exp", exp).toString().contains("\"realValue\":[\"1200\"]"));
	}

	@Test
	public void windowLifecycle() throws Exception {
		String[] wc = openReport("SampleData/SalesSample.cls");
		act(wc, "HeartbeatAction");
		// With jrd_isnew true the heartbeat answers with an HTML page holding the window id.
		assertTrue(page(wc, "HeartbeatAction", "jrd_isnew", "true").contains(wc[0]));
		assertEquals(wc[1], act(wc, "GetWindowStatusAction").getString("channel"));
		act(wc, "CancelCloseAction");
		act(wc, "StartsCloseAction");
		act(wc, "CloseReportAction");
		// Closing the report leaves the window open, but data calls now fail.
		JSONObject gone = send(wc, "GetTableDataAction", "jrd_comp", "OrdersTable", "jrd_objdef", "{}").json();
		assertEquals(524291, gone.getInt("err"));
		act(wc, "CloseWindowAction");
		// Once the window is closed, status and heartbeat calls get the same code.
		assertEquals(524291, send(wc, "GetWindowStatusAction").json().getInt("err"));
		assertEquals(524291, send(wc, "HeartbeatAction").json().getInt("err"));
	}
}
