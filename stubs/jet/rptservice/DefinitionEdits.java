package jet.rptservice;

import static jet.rptservice.StructureJetEngine.column;
import static jet.rptservice.StructureJetEngine.columns;
import static jet.rptservice.StructureJetEngine.comp;
import static jet.rptservice.StructureJetEngine.containers;
import static jet.rptservice.StructureJetEngine.def;
import static jet.rptservice.StructureJetEngine.measure;
import static jet.rptservice.StructureJetEngine.str;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jet.dataengine.DataEngine;
import jet.exception.ParseFormulaFailedException;
import jet.formula.formulaExecutor.ExecFormulaFailedException;
import jet.report.JetRptObject;
import jet.reportset.JetRptReport;
import jet.rptservice.api.SRptSetActionResult;
import jet.server.util.ParamUtil;

import org.json.JSONObject;

/**
 * Stand-in for the engine's edits of a component's definitions, run by {@link StructureJetEngine}: on-the-fly
 * formulas and measures, filter controls, conditional formats, links and detail definitions, exports and prints.
 * A definition comes as JSON text in "jrd_objdef".
 */
final class DefinitionEdits {

	private static final Pattern FIELD = Pattern.compile("@(\\w+)");

	private DefinitionEdits() {
	}

	static void run(String op, JetRptReport rpt, JetRptObject target, Map p, SRptSetActionResult r) {
		JSONObject def = def(p);
		switch (op) {
		case "ChecksFlyFormula":
			// def {exp}: "value" = the formula's value on the first row of target
			r.getValues().put("value", eval(target, def.getString("exp")));
			break;
		case "InsertFlyFormula": {
			// def {name, exp}: a Formula object (property Expression) in target
			if (rpt.find(def.getString("name")) != null) {
				throw new IllegalArgumentException("The name " + def.getString("name") + " is in use");
			}
			eval(target, def.getString("exp"));
			JetRptObject f = JetRptObject.create("Formula");
			f.setInstName(def.getString("name"));
			f.set("Expression", def.getString("exp"));
			target.add(-1, f);
			r.getNewObjects().add(f.getInstName());
			r.getChangedObjects().add(target.getInstName());
			break;
		}
		case "UpdateFlyFormula":
			// def {name, exp}
			eval(target, def.getString("exp"));
			formula(rpt, def).set("Expression", def.getString("exp"));
			r.getChangedObjects().add(def.getString("name"));
			break;
		case "DeleteFlyFormula": {
			// def {name}
			JetRptObject f = formula(rpt, def);
			r.getChangedObjects().add(f.getParent().getInstName());
			f.remove();
			break;
		}
		case "InsertFlyMeasure":
		case "UpdateFlyMeasure":
		case "DeleteFlyMeasure": {
			// def {mapping (a column or *), aggregation}; to update or delete, name = "aggregation(mapping)" of the
			// measure, by default the one of mapping and aggregation. Measures are "column:function".
			List<String> m = target.getList("Measures");
			if (!op.startsWith("Insert")) {
				String name = def.optString("name", def.optString("aggregation") + "(" + def.optString("mapping") + ")");
				int i = m.indexOf(name.replaceFirst("^(\\w+)\\((.+)\\)$", "$2:$1"));
				if (i < 0) {
					throw new IllegalArgumentException("No measure " + name + " in " + target.getInstName());
				}
				m.remove(i);
			}
			if (!op.startsWith("Delete")) {
				String measure = measure(rpt, def.getString("mapping") + ":" + def.getString("aggregation").toLowerCase());
				if (m.contains(measure)) {
					throw new IllegalArgumentException(measure + " is already in " + target.getInstName());
				}
				m.add(measure);
			}
			target.setList("Measures", m);
			r.getChangedObjects().add(target.getInstName());
			break;
		}
		case "GetFilterControlDef": {
			// the filter control's definition: column, fcTitle, type, selected, and the values to choose from
			List<Object> values = new ArrayList<>();
			for (Object[] row : DataEngine.getData(filterControl(target)).getRows()) {
				values.add(row[0]);
			}
			r.getValues().put("column", target.get("Column"));
			r.getValues().put("fcTitle", target.get("TitleText"));
			r.getValues().put("type", target.getInt("FilterType"));
			r.getValues().put("selected", target.getList("Selected"));
			r.getValues().put("values", values);
			break;
		}
		case "ChangeFilterCtrlColumn":
			// def {column}: the filter control filters on that column, nothing selected
			filterControl(target).set("Column", column(rpt, def.getString("column")));
			// falls through: the selection no longer applies
		case "ClearFilterControl": {
			filterControl(target).set("Selected", null);
			containers(rpt).forEach(c -> r.getChangedObjects().add(c.getInstName()));
			r.getChangedObjects().add(target.getInstName());
			break;
		}
		case "ConditionFormat":
			// def: the conditional formats of target, kept as they are
			target.set("ConditionFormat", def.toString());
			r.getChangedObjects().add(target.getInstName());
			break;
		case "SaveLinkDef":
		case "SaveDetailDef": {
			// def: the link (or detail report) of target, else of the component def.comp; without comp, chartAxis, columns
			JetRptObject o = p.get("jrd_comp") == null && def.has("comp") ? comp(rpt, def.getString("comp")) : target;
			for (String k : new String[] { "comp", "chartAxis", "columns" }) {
				def.remove(k);
			}
			o.set(op.equals("SaveLinkDef") ? "Link" : "Detail", def.toString());
			r.getChangedObjects().add(o.getInstName());
			break;
		}
		case "GetLinkCondition": {
			// the link of target: its target ("report", "sheet") and the parameters it passes
			JSONObject link = new JSONObject(target.get("Link") == null ? "{}" : target.get("Link"));
			for (String k : new String[] { "report", "sheet" }) {
				if (link.has(k)) {
					r.getValues().put(k, link.get(k));
				}
			}
			r.getValues().put("params", link.has("params") ? link.getJSONObject("params").toMap() : Collections.emptyMap());
			break;
		}
		case "Export":
			export(rpt, p, r);
			break;
		case "Demo":
			// answers the names of the entries it was given and the page count
			r.getValues().put("received", new TreeSet<Object>(p.keySet()));
			r.getValues().put("pages", HtmlRenderer.pages(rpt).size());
			break;
		default:
			throw new IllegalArgumentException("Unsupported operation " + op);
		}
	}

	/**
	 * Writes the report's pages to the file ("file" plus the format's extension): format HTML, or PRINT with method
	 * "1" (printed by the client), as an HTML page; TEXT as lines of cells separated by "delimiter". Values "file"
	 * (the file name) and "pages".
	 */
	private static void export(JetRptReport rpt, Map p, SRptSetActionResult r) {
		String format = str(p, "format");
		List<String> pages = HtmlRenderer.pages(rpt);
		String html = String.join("\n", pages), content, ext;
		if ("HTML".equals(format) || "PRINT".equals(format) && "1".equals(str(p, "method"))) {
			ext = ".html";
			content = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + HtmlRenderer.esc(rpt.getReportSet().getName()) + "</title></head><body>\n"
					+ html + "\n</body></html>\n";
		} else if ("TEXT".equals(format)) {
			ext = ".txt";
			content = text(html, p.get("delimiter") == null ? "," : str(p, "delimiter"));
		} else {
			throw new IllegalArgumentException(("PRINT".equals(format) ? "Printing on the server" : "The format " + format) + " is not supported by the engine stand-in");
		}
		File f = new File(str(p, "file") + ext);
		try {
			f.getAbsoluteFile().getParentFile().mkdirs();
			Files.write(f.toPath(), content.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		r.getValues().put("file", f.getName());
		r.getValues().put("pages", pages.size());
	}

	/**
	 * @return the text of the HTML pages: a line per table row (its cells separated by delim) or other block
	 */
	private static String text(String html, String delim) {
		String t = html.replaceAll("<div[^>]*></div>", "").replaceAll("</t[dh]>\\s*(?=<t[dh][ >])", Matcher.quoteReplacement(delim))
				.replaceAll("<(tr|div|option)\\b[^>]*>", "\n").replaceAll("<[^>]*>", "");
		t = t.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
		return t.replaceAll("[ \\t]*\\n\\s*", "\n").trim() + "\n";
	}

	/**
	 * @return the formula's value on the first row of the component's data; "@Column" stands for a column's value
	 */
	private static String eval(JetRptObject comp, String exp) {
		List<Map<String, Object>> rows = DataEngine.rows(comp);
		Matcher m = FIELD.matcher(exp);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			if (!columns(comp.getReport()).contains(m.group(1))) {
				throw new IllegalArgumentException("Bad formula " + exp + ": no field " + m.group(1));
			}
			Object v = rows.isEmpty() ? null : rows.get(0).get(m.group(1));
			m.appendReplacement(sb, Matcher.quoteReplacement(v instanceof Number ? new BigDecimal(v.toString()).toPlainString() : "\"" + (v == null ? "" : v) + "\""));
		}
		m.appendTail(sb);
		try {
			return ParamUtil.evalExpressionValue(sb.toString(), null);
		} catch (ParseFormulaFailedException | ExecFormulaFailedException e) {
			throw new IllegalArgumentException("Bad formula " + exp + ": " + e.getMessage());
		}
	}

	private static JetRptObject formula(JetRptReport rpt, JSONObject def) {
		JetRptObject f = rpt.find(def.getString("name"));
		if (f == null || !"Formula".equals(f.getKind())) {
			throw new IllegalArgumentException("No formula " + def.getString("name"));
		}
		return f;
	}

	private static JetRptObject filterControl(JetRptObject o) {
		if (!"FilterControl".equals(o.getKind())) {
			throw new IllegalArgumentException(o.getInstName() + " is not a filter control");
		}
		return o;
	}

}
