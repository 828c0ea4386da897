/*
 * Checks the bean classes that carry request JSON. Each test parses a literal definition with the
 * bean's static parse, reads fields back through getters, and compares the bean's toString with
 * the input or with a re-parse through assertSameJSON. The literals use single quotes, which
 * org.json's lenient parser accepts, so they need no escaping. The tests share no state; each
 * builds its own beans.
 */
package com.mirevo.web.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

/**
 * The JSON forms that requests carry into the beans: what the beans read from them, and that the beans give the
 * same JSON back.
 */
public class BeansJsonTest {

	/**
	 * Compares by JSONObject.similar, so key order and quote style do not matter; on a mismatch
	 * the actual text becomes the failure message.
	 */
	private static void assertSameJSON(String expected, String actual) {
		assertTrue(actual, new JSONObject(expected).similar(new JSONObject(actual)));
	}

	@Test
	public void propertiesDefReadsPropertiesAndIgnoresRequestKeys() throws Exception {
		// The request mixes jrd_ routing keys with the definition; the assertion on toJSONObject
		// below shows that jrd_action is not carried into the bean.
		String request = "{'componentName':'Table1','jrd_action':'','jrd_window':'','jrd_channel':'','jrd_subreport':'',"
				+ "'properties':[{'name':'Width','componentName':'Table1','stringValue':'2.5'},"
				+ "{'name':'position','componentName':'Table1','stringValue':'1','enumerationSet':['static','relative']}]}";
		PropertiesDef def = PropertiesDef.parse(request);
		assertEquals(2, def.getAllProperties().size());
		assertEquals("2.5", def.get("Width").getStringValue());
		assertEquals("Table1", def.get("Width").getComponentName());
		assertEquals(2, def.get("position").getEnumerationSet().size());
		assertFalse(def.toJSONObject().has("jrd_action"));
		// Round trip: the text of def, parsed and written again, must be similar to itself.
		assertSameJSON(def.toString(), PropertiesDef.parse(def.toString()).toString());

		// a copy addressed to another component is independent and does not replace the original
		Property copy = PropertyImpl.parse(((PropertyImpl) def.get("Width")).toJSONObject());
		((PropertyImpl) copy).setComponentName("Table2");
		// Adding the copy grows the list from 2 to 3 instead of replacing Width, because its
		// component differs; after the round trip it is found under Table2.Width, so get accepts
		// both a bare name and a component-qualified one.
		def.addProperty(copy);
		assertEquals(3, def.getAllProperties().size());
		assertEquals("Table1", def.get("Width").getComponentName());
		assertEquals("Table2", PropertiesDef.parse(def.toString()).get("Table2.Width").getComponentName());
	}

	@Test
	public void kvMapDefKeepsRawValuesAndWritesJSON() throws Exception {
		// Values keep their JSON types: the quoted 20 stays a String, the array a JSONArray, true
		// a Boolean and 5 an Integer, while the JSON null comes back from get as null.
		KVMapDef map = KVMapDef.parse("{'rowCnt':'20','p':['a','b'],'restict':true,'concurrent_users':5,'gone':null}");
		assertEquals("20", map.get("rowCnt"));
		assertTrue(map.get("p") instanceof JSONArray);
		assertEquals(Boolean.TRUE, map.get("restict"));
		assertEquals(Integer.valueOf(5), map.get("concurrent_users"));
		assertNull(map.get("gone"));
		map.put("media", "1");
		// The round trip through toString keeps the added entry and the array's element at index
		// 1.
		KVMapDef back = KVMapDef.parse(map.toString());
		assertEquals("1", back.get("media"));
		assertEquals("b", ((JSONArray) back.get("p")).getString(1));
		// Null, empty and non-JSON input must each end in JSONException; any other exception, such
		// as a NullPointerException for the null case, fails the test.
		for (String bad : new String[] { null, "", "style=x" }) {
			try {
				KVMapDef.parse(bad);
				fail("parsed " + bad);
			} catch (JSONException e) {
				// callers fall back to an empty map
			}
		}
	}

	@Test
	public void wizardDefBuildsComponentsAndKeepsTheirEntries() throws Exception {
		// The last element of components is JSON null, so the list has a null slot; the chart's
		// title and expression nest further beans.
		String request = "{'reportStyle':'Classic',"
				+ "'doctagDef':{'id':'letter','pageSizeInfo':{'mediaType':1,'width':8.5}},"
				+ "'tabularDef':{'colNum':2,'rowNum':1,'cells':[{'colIndex':0,'rowIndex':0,'width':0.5,'height':1},"
				+ "{'colIndex':1,'rowIndex':0,'width':0.5,'height':1}]},"
				+ "'components':[{'componentType':'ChartDef','dataSourceName':'Sales','category':'Region','chartType':'Bar',"
				+ "'title':{'realValue':['Sales by region'],'fontDef':{'fontSize':14,'fontBold':true}},"
				+ "'expression':{'op':'and','expressions':[{'atom':{'dispValue':['1,000'],'sqlType':4}}]}},null]}";
		WizardDef wd = WizardDef.parse(request);
		assertEquals("Classic", wd.getReportStyle());
		assertEquals("letter", wd.getDoctagDef().getId().toString());
		assertEquals(1, wd.getDoctagDef().getPageSizeInfo().getMediaType());
		assertEquals(2, wd.getTabularDef().getCells().size());
		List<ComponentDef> components = wd.getComponents();
		// Two entries: the chart and the null slot, which parse keeps in place instead of
		// dropping.
		assertEquals(2, components.size());
		assertNull(components.get(1));
		ChartDef chart = (ChartDef) components.get(0);
		assertEquals("Sales", chart.getDataSourceName());
		assertEquals("Region", chart.getCategory());
		assertEquals("Sales by region", chart.getTitle().getRealValue()[0]);
		assertEquals(14, chart.getTitle().getFontDef().getFontSize());
		assertTrue(chart.getTitle().getFontDef().isFontBold());
		// The first entry of the expression list is cast to Expression; its atom keeps dispValue
		// as an array, so the comma in 1,000 is not taken as a separator.
		Atom atom = ((Expression) chart.getExpression().getExpressions().get(0)).getAtom();
		assertEquals(4, atom.getSqlType());
		assertEquals("1,000", atom.getDispValue()[0]);

		JSONObject back = new JSONObject(wd.toString());
		assertEquals("Bar", back.getJSONArray("components").getJSONObject(0).getString("chartType"));
		// toString writes the null slot back as JSON null, so the positions of later components
		// are preserved.
		assertTrue(back.getJSONArray("components").isNull(1));
		assertSameJSON(wd.toString(), WizardDef.parse(wd.toString()).toString());
		try {
			// A componentType with no matching bean class fails parse with JSONException, just as
			// malformed JSON does.
			WizardDef.parse("{'components':[{'componentType':'PieDef'}]}");
			fail("unknown component type");
		} catch (JSONException e) {
			// reported like any malformed definition
		}
	}

	@Test
	public void filterControlDefReadsTitleAndTypeAndKeepsTheRest() throws Exception {
		// Only fcTitle and type have getters, yet assertSameJSON shows that toString still writes
		// column and multiple.
		String request = "{'fcTitle':'Region','type':2,'column':'REGION','multiple':true}";
		FilterControlDef def = FilterControlDef.parse(request);
		assertEquals("Region", def.getFcTitle());
		assertEquals(2, def.getType());
		assertSameJSON(request, def.toString());
	}

	@Test
	public void tabularDefReadsCellsAndGivesThemBack() throws Exception {
		// A 2 x 2 grid whose third cell spans both columns: its width 1 is the sum 0.25 + 0.75 of
		// colsWidth.
		String request = "{'colNum':2,'rowNum':2,'colsWidth':[0.25,0.75],'rowsHeight':[0.5,0.5],'cells':["
				+ "{'index':0,'colIndex':0,'rowIndex':0,'width':0.25,'height':0.5,'colSpan':1,'rowSpan':1,'alignment':2},"
				+ "{'index':1,'colIndex':1,'rowIndex':0,'width':0.75,'height':0.5,'colSpan':1,'rowSpan':1,'alignment':0},"
				+ "{'index':2,'colIndex':0,'rowIndex':1,'width':1,'height':0.5,'colSpan':2,'rowSpan':1,'alignment':0}]}";
		TabularDef def = TabularDef.parse(request);
		TabularCellDef last = def.getCells().get(2);
		assertEquals(1, last.getRowIndex());
		assertEquals(2, last.getColSpan());
		assertEquals(1.0, last.getWidth(), 0);
		assertEquals(2, def.getCells().get(0).getAlignment());
		assertEquals(0.75, def.getCells().get(1).getWidth(), 0);
		// Every key, including colsWidth and rowsHeight, comes back unchanged.
		assertSameJSON(request, def.toString());

		// the service names what it created; the names travel back with the definition
		last.setInstanceName("cell3");
		// The instance names set on the cell and on the table go out in toString and come back
		// through parse.
		def.setInstanceName("tabular1");
		TabularDef named = TabularDef.parse(def.toString());
		assertEquals("cell3", named.getCells().get(2).getInstanceName());
		// A new 2 x 2 table starts with one cell for each grid position, 2 * 2 = 4.
		assertEquals(4, new TabularDef(2, 2).getCells().size());
	}

	@Test
	public void resourceDefReadsPathAndType() throws Exception {
		String request = "{'path':'/SampleReports/sales.cls','type':1}";
		ResourceDef def = ResourceDef.parse(request);
		assertEquals("/SampleReports/sales.cls", def.getPath());
		assertSameJSON(request, def.toString());
		// The resources list of a parsed ResourceExt holds ResourceDef entries read from the same
		// JSON.
		ResourceExt ext = ResourceExt.parse("{'resources':[" + request + "],'activeIndex':0}");
		assertEquals("/SampleReports/sales.cls", ((ResourceDef) ext.getResources().get(0)).getPath());
		// A fresh ResourceExt has no active resource, shown by index -1.
		assertEquals(-1, new ResourceExt().getActiveIndex());
	}
}
