/*
 * Renders a report as a list of HTML page strings. pages() takes the HTML of the page header and
 * footer panels and subtracts their heights from the page height. It turns each child of the other
 * panels into {html, height} blocks. A table becomes one block for its title, one for its header
 * row and one for each group or detail row, each wrapped in its own table. Any other object
 * becomes a single block. Blocks are packed in order, and a new page starts only when the current
 * page already holds something and the next block would overflow it, so an oversized block gets a
 * page to itself. Every page repeats the same header and footer HTML, and html() renders each
 * object by its kind, recursing through children and tabular cells, with values passed through fmt
 * and esc.
 */
package jet.rptservice;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.cs.util.APIUtil;
import jet.dataengine.DataEngine;
import jet.dataengine.DataEngine.Grid;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.reportset.JetRptReport;

/**
 * Stand-in for the engine's page renderer: a report as plain HTML pages. The body's components flow
 * from top to bottom; a new page starts when the next block does not fit the page height less the
 * page header and footer. A table placed directly in the body breaks between its rows.
 */
public final class HtmlRenderer {
	private HtmlRenderer() {
	}

	/** The HTML of each page (a div of class "page"); a report has at least one page. */
	public static List<String> pages(JetRptReport rpt) {
		JetRptPagePanel panel = StructureJetEngine.page(rpt);
		int avail = panel.getUnitPageHeight();
		StringBuilder head = new StringBuilder(), foot = new StringBuilder();
		List<Object[]> blocks = new ArrayList<>();
		for (Object o : panel.getChildren()) {
			JetRptObject c = (JetRptObject) o;
			if (c instanceof JetRptPageHeaderPanel || c instanceof JetRptPageFooterPanel) {
				avail -= c.getInt("Height");
				(c instanceof JetRptPageHeaderPanel ? head : foot).append(box(c, "height:" + px(c.getInt("Height")) + "px")).append(children(c)).append("</div>");
			} else {
				for (Object b : c.getChildren()) {
					blocks((JetRptObject) b, blocks);
				}
			}
		}
		List<StringBuilder> bodies = new ArrayList<>();
		StringBuilder cur = new StringBuilder();
		int used = 0;
		for (Object[] b : blocks) {
			int h = (Integer) b[1];
			if (used > 0 && used + h > avail) {
				bodies.add(cur);
				cur = new StringBuilder();
				used = 0;
			}
			cur.append(b[0]);
			used += h;
		}
		bodies.add(cur);
		List<String> pages = new ArrayList<>();
		for (int i = 0; i < bodies.size(); i++) {
			pages.add("<div class=\"page\" id=\"page" + (i + 1) + "\" style=\"width:" + px(panel.getUnitPageWidth()) + "px;min-height:"
					+ px(panel.getUnitPageHeight()) + "px;border:1px solid #ccc;margin:4px\">" + head + "<div class=\"Body\" style=\"min-height:" + px(avail)
					+ "px\">" + bodies.get(i) + "</div>" + foot + "</div>");
		}
		return pages;
	}

	/** Adds the object's blocks {html, height in units}: a body table one per row, other objects one. */
	private static void blocks(JetRptObject c, List<Object[]> out) {
		if (!"Table".equals(c.getKind())) {
			out.add(new Object[] { html(c), Math.max(1, c.getInt("Height")) });
			return;
		}
		if (((JetRptDataContainer) c).getTitleObject() != null) {
			out.add(new Object[] { html(((JetRptDataContainer) c).getTitleObject()), ((JetRptDataContainer) c).getTitleObject().getInt("Height") });
		}
		for (String tr : tableRows(c, DataEngine.getData(c))) {
			out.add(new Object[] { box(c, "") + "<table border=\"1\" style=\"border-collapse:collapse;table-layout:fixed;width:" + px(c.getInt("Width")) + "px\">"
					+ tr + "</table></div>", Math.max(1, c.getInt("RowHeight")) });
		}
	}

	/** The object as one HTML fragment, with its data. */
	public static String html(JetRptObject c) {
		switch (c.getKind()) {
		case "PageEnd":
		case "ChartPaper":
		case "ChartLegend":
			return "";
		case "Tabular":
			return tabular(c);
		case "Table":
			return box(c, "") + title(c) + "<table border=\"1\" style=\"border-collapse:collapse\">" + String.join("", tableRows(c, DataEngine.getData(c)))
					+ "</table></div>";
		case "Crosstab":
		case "GMap":
		case "Chart":
			return box(c, "") + title(c) + grid(c, DataEngine.getData(c), "Chart".equals(c.getKind())) + "</div>";
		case "FilterControl":
			StringBuilder sb = new StringBuilder(box(c, "")).append(esc(c.get("TitleText"))).append(" <select multiple name=\"").append(esc(c.get("Column")))
					.append("\">");
			List<String> sel = c.getList("Selected");
			for (Object[] r : DataEngine.getData(c).getRows()) {
				sb.append("<option").append(sel.contains(String.valueOf(r[0])) ? " selected>" : ">").append(esc(fmt(r[0]))).append("</option>");
			}
			return sb.append("</select></div>").toString();
		case "DBField":
			List<Map<String, Object>> rows = DataEngine.rows(c);
			return box(c, "") + (rows.isEmpty() ? "" : esc(fmt(rows.get(0).get(c.get("Column"))))) + "</div>";
		default:
			return box(c, "") + esc(c.get("Text")) + children(c) + "</div>";
		}
	}

	private static String children(JetRptObject c) {
		StringBuilder sb = new StringBuilder();
		for (Object o : c.getChildren()) {
			sb.append(html((JetRptObject) o));
		}
		return sb.toString();
	}

	private static String title(JetRptObject c) {
		JetRptObject t = ((JetRptDataContainer) c).getTitleObject();
		return t == null ? "" : html(t);
	}

	/** Opens a div of the object's kind and name, with its font, colors and alignment. */
	private static String box(JetRptObject c, String style) {
		StringBuilder s = new StringBuilder(style);
		css(s, "font-family", c.get("FontFace"));
		css(s, "font-size", c.get("FontSize") == null ? null : c.getInt("FontSize") * 72 / Unit.UNITS_PER_INCH + "pt");
		css(s, "font-weight", "true".equals(c.get("Bold")) ? "bold" : null);
		css(s, "font-style", "true".equals(c.get("Italic")) ? "italic" : null);
		css(s, "text-decoration", "true".equals(c.get("Underline")) ? "underline" : "true".equals(c.get("StrikeOut")) ? "line-through" : null);
		css(s, "color", color(c.get("Foreground")));
		css(s, "background", color(c.get("Background")));
		css(s, "text-align", c.get("HorizontalAlignment") == null ? null : c.get("HorizontalAlignment").toLowerCase());
		return "<div class=\"" + c.getKind() + "\" id=\"" + esc(c.getInstName()) + "\" style=\"" + s + "\">";
	}

	private static void css(StringBuilder s, String name, String value) {
		if (value != null) {
			s.append(s.length() > 0 ? ";" : "").append(name).append(':').append(esc(value));
		}
	}

	private static String color(String v) {
		if (v == null || v.startsWith("#")) {
			return v;
		}
		return v.matches("-?\\d+") ? String.format("#%06x", Integer.parseInt(v) & 0xffffff) : v.toLowerCase();
	}

	private static String tabular(JetRptObject t) {
		StringBuilder sb = new StringBuilder(box(t, "")).append("<table style=\"border-collapse:collapse;width:").append(px(t.getInt("Width"))).append("px\">");
		int rows = 0;
		for (Object o : t.getChildren()) {
			JetRptObject c = (JetRptObject) o;
			rows = Math.max(rows, c.getInt("StartY") + Math.max(1, c.getInt("RowSpan")));
		}
		for (int y = 0; y < rows; y++) {
			sb.append("<tr>");
			for (Object o : t.getChildren()) {
				JetRptObject c = (JetRptObject) o;
				if (c.getInt("StartY") == y) {
					sb.append("<td colspan=\"").append(Math.max(1, c.getInt("ColSpan"))).append("\" rowspan=\"").append(Math.max(1, c.getInt("RowSpan")))
							.append("\" style=\"vertical-align:top;width:").append(px(c.getInt("Width"))).append("px;height:").append(px(c.getInt("Height")))
							.append("px\">").append(html(c)).append("</td>");
				}
			}
			sb.append("</tr>");
		}
		return sb.append("</table></div>").toString();
	}

	/**
	 * The header row, then per row a group heading row (when a group value changes) and the detail row; a total
	 * row (class "total") has no heading.
	 */
	private static List<String> tableRows(JetRptObject c, Grid g) {
		int n = g.getGroupColumns();
		List<String> trs = new ArrayList<>();
		trs.add(header(c, g.getColumns().subList(n, g.getColumns().size())));
		Object[] last = null;
		for (Object[] r : g.getRows()) {
			for (int i = 0; i < n && !g.isTotal(r); i++) {
				if (last == null || !Arrays.equals(Arrays.copyOf(last, i + 1), Arrays.copyOf(r, i + 1))) {
					trs.add("<tr class=\"group\"><td colspan=\"" + Math.max(1, r.length - n) + "\" style=\"padding-left:" + (i * 12) + "px\"><b>"
							+ esc(g.getColumns().get(i)) + ": " + esc(fmt(r[i])) + "</b></td></tr>");
				}
			}
			String tr = row(Arrays.copyOfRange(r, n, r.length), null, 0);
			trs.add(g.isTotal(r) ? tr.replaceFirst("<tr>", "<tr class=\"total\" style=\"font-weight:bold\">") : tr);
			last = r;
		}
		return trs;
	}

	private static String grid(JetRptObject c, Grid g, boolean bars) {
		double max = 0;
		for (Object[] r : g.getRows()) {
			for (Object v : r) {
				max = v instanceof Number ? Math.max(max, Math.abs(((Number) v).doubleValue())) : max;
			}
		}
		StringBuilder sb = new StringBuilder(c.get("ChartType") == null ? "" : "<div class=\"chartType\">" + esc(c.get("ChartType")) + "</div>");
		sb.append("<table border=\"1\" style=\"border-collapse:collapse\">").append(header(c, g.getColumns()));
		for (Object[] r : g.getRows()) {
			sb.append(row(r, bars ? (c.get("BarColor") == null ? "#5b9bd5" : c.get("BarColor")) : null, max));
		}
		return sb.append("</table>").toString();
	}

	private static String header(JetRptObject c, List<String> columns) {
		StringBuilder sb = new StringBuilder("<tr>");
		for (String h : columns) {
			sb.append("<th style=\"background:").append(esc(c.get("HeaderBackground") == null ? "#eeeeee" : c.get("HeaderBackground"))).append(";color:")
					.append(esc(c.get("HeaderForeground") == null ? "#000000" : c.get("HeaderForeground"))).append("\">").append(esc(h)).append("</th>");
		}
		return sb.append("</tr>").toString();
	}

	/** A row of cells; with a bar color, numbers also get a bar of up to 150 pixels scaled to max. */
	private static String row(Object[] r, String barColor, double max) {
		StringBuilder sb = new StringBuilder("<tr>");
		for (Object v : r) {
			sb.append(v instanceof Number ? "<td style=\"text-align:right\">" : "<td>");
			if (barColor != null && v instanceof Number && max > 0) {
				sb.append("<div style=\"display:inline-block;height:10px;margin-right:4px;background:").append(esc(barColor)).append(";width:")
						.append(Math.round(150 * Math.abs(((Number) v).doubleValue()) / max)).append("px\"></div>");
			}
			sb.append(esc(fmt(v))).append("</td>");
		}
		return sb.append("</tr>").toString();
	}

	private static int px(int units) {
		return Unit.convertUnitToPixel(units);
	}

	/** A value as text: whole doubles without decimals, other doubles with two. */
	public static String fmt(Object v) {
		if (v instanceof Double) {
			double d = (Double) v;
			return d == Math.rint(d) ? String.valueOf((long) d) : String.format(Locale.ROOT, "%.2f", d);
		}
		return v == null ? "" : v.toString();
	}

	static String esc(String s) {
		return APIUtil.escapeHtmlSpecialChars(s);
	}
}
