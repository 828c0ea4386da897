/*
 * Loads HTML templates from a file URL and renders them through a ViewLogic tree: regions are
 * comment pairs <!--{name}--> and <!--{/name}-->, and ${...} placeholders look values up in region
 * contexts. A ViewLogic made from the parsed template sets values, iteration counts and visibility
 * per region, and write renders the template against it.
 */
package com.mirevo.web.util.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TemplateAssemblerTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** A bean with the four ways of lookup; the field wins over its getter. */
	public static class Bean {
		public String value = "field";
		public String getValue() { return "getter"; }
		public String getId() { return "id1"; }
		/**
		 * Returns a String, not a boolean, and ${bean.disabled} prints it.
		 */
		public String isDisabled() { return "disabled=\"disabled\""; }
		/**
		 * The fallback for a name with no field or getter, as ${bean.style} shows.
		 */
		public String get(String attr) { return "attr:" + attr; }
	}

	/**
	 * Writes the text as UTF-8 to a temp file and loads it by its file URL.
	 */
	private Templates load(String text) throws Exception {
		File f = tmp.newFile();
		Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return TemplateAssembler.load(f.toURI().toURL());
	}

	private static String render(Templates t, ViewLogic v) throws Exception {
		StringWriter w = new StringWriter();
		TemplateAssembler.write(w, t, v);
		return w.toString();
	}

	@Test
	public void regionsSetRepeatHideAndFlatNames() throws Exception {
		// Region names may be paths such as panel/font, nested in row, and may hold dots and
		// underscores.
		Templates t = load("<h1><!--{title}-->Default<!--{/title}--></h1>"
				+ "<!--{row}-->[r<!--{panel/font}-->f<!--{/panel/font}-->]<!--{/row}-->"
				+ "<!--{gone}-->x<!--{/gone}--><!--{none}-->n<!--{/none}--><!--{b.id_2}-->keep<!--{/b.id_2}-->");
		ViewLogic v = TemplateAssembler.createViewLogic(t);
		assertEquals("untouched regions render their default body, iterations unset = 1",
				"<h1>Default</h1>[rf]xnkeep", render(t, v));
		// The value replaces the body as given, without escaping.
		v.getViewLogic("title").setValue("<b>T&amp;</b>");
		v.getViewLogic("row").setIterations(3);
		// A nested region is found by its full path; the Long prints as 42 in each of the three
		// rows.
		v.getViewLogic("panel/font").setValue(42L);
		v.getViewLogic("gone").setVisible(false);
		v.getViewLogic("none").setIterations(0);
		assertEquals("<h1><b>T&amp;</b></h1>[r42][r42][r42]keep", render(t, v));
		// An empty value empties the body rather than bringing back the default.
		v.getViewLogic("title").setValue("");
		assertEquals("<h1></h1>[r42][r42][r42]keep", render(t, v));
		assertNull(v.getViewLogic("unknown"));
		// panel is only a path prefix, not a region.
		assertNull(v.getViewLogic("panel"));
		// the parsed form is shared; a second rendering starts fresh
		assertEquals("<h1>Default</h1>[rf]xnkeep", render(t, TemplateAssembler.createViewLogic(t)));
	}

	@Test
	public void lookupOrderAndPropertyAccess() throws Exception {
		// Each ${a} is looked up from the innermost region outward to the root context.
		Templates t = load("${a}|<!--{outer}-->${a}|<!--{inner}-->${a}|${b}<!--{/inner}--><!--{/outer}-->"
				+ "|${bean.value}|${bean.id}|${bean.disabled}|${bean.style}|${map.PDF.id}|${map.nokey}"
				+ "|${nothing}|${nothing.deeper}|${nul}|${bean.id.missing}");
		ViewLogic v = TemplateAssembler.createViewLogic(t);
		v.putContextValue("a", "root");
		v.putContextValue("b", "rootB");
		v.putContextValue("bean", new Bean());
		Map<String, Object> map = new HashMap<>();
		map.put("PDF", new Bean());
		v.putContextValue("map", map);
		v.putContextValue("nul", null);
		// bean.value takes the field over getValue, bean.style falls to get(String), map.PDF.id
		// goes through the map key then the getter; a missing key or name, a property of a missing
		// or null value, and a property of a String all render empty.
		assertEquals("root|root|root|rootB|field|id1|disabled=\"disabled\"|attr:style|id1|||||", render(t, v));
		v.getViewLogic("outer").putContextValue("a", "outer");
		assertTrue(render(t, v).startsWith("root|outer|outer|rootB|"));
		v.getViewLogic("inner").putContextValue("a", "<i>inner</i>");
		// The inner value hides a only inside inner, and b still comes from the root.
		assertTrue(render(t, v).startsWith("root|outer|<i>inner</i>|rootB|"));
	}

	@Test
	public void elementPerRepetition() throws Exception {
		Templates t = load("<!--{styleGroup}-->(${styles.id}${styles}<!--{sub}-->/${styles}<!--{/sub}-->)<!--{/styleGroup}-->"
				+ "<!--{arr}-->${nums}<!--{/arr}--><!--{set}-->${set}<!--{/set}-->"
				+ "<!--{outer}-->[<!--{in}-->${list}${letters}<!--{/in}-->]<!--{/outer}-->|${list}"
				+ "<!--{mp}-->${m.items}<!--{/mp}-->");
		ViewLogic v = TemplateAssembler.createViewLogic(t);
		ViewLogic g = v.getViewLogic("styleGroup");
		g.setIterations(2);
		g.putContextValue("styles", Arrays.asList("a", "b"));
		v.putContextValue("nums", new int[] { 7, 8, 9 });
		v.getViewLogic("arr").setIterations(4);
		v.putContextValue("set", new LinkedHashSet<>(Arrays.asList("x", "y")));
		v.getViewLogic("set").setIterations(2);
		v.putContextValue("list", Arrays.asList("p", "q"));
		v.putContextValue("letters", new String[] { "A", "B", "C" });
		v.getViewLogic("outer").setIterations(2);
		v.getViewLogic("in").setIterations(3);
		v.putContextValue("m", Collections.singletonMap("items", Arrays.asList("u", "v")));
		v.getViewLogic("mp").setIterations(2);
		// A list, array or set gives one element per iteration of the region using it: styles
		// gives a then b and the nested sub sees its parent's element; the fourth nums pass
		// renders empty; in indexes list and letters by its own iteration, so its third pass has
		// no list element. Outside any region ${list} prints the whole list, and ${styles.id} on a
		// String renders empty.
		assertEquals("(a/a)(b/b)789xy[pAqBC][pAqBC]|[p, q]uv", render(t, v));
	}

	@Test
	public void malformedAndMissingTemplates() throws Exception {
		// An unclosed region, a mismatched close, a close without an open, crossed nesting, an
		// unended marker and an unended placeholder are each refused.
		String[] bad = { "<!--{a}-->open", "<!--{a}-->x<!--{/b}-->", "x<!--{/a}-->",
				"<!--{a}--><!--{b}--><!--{/a}--><!--{/b}-->", "<!--{a", "${a.b" };
		for (String s : bad) {
			try {
				load(s);
				fail("no ParseException for " + s);
			} catch (ParseException e) {
				// expected
			}
		}
		try {
			TemplateAssembler.load(null);
			fail("no exception for a null URL");
		} catch (FileNotFoundException e) {
			// expected
		}
	}
}
