package jet.rptservice;

import static jet.rptservice.StructureJetEngine.column;
import static jet.rptservice.StructureJetEngine.columns;
import static jet.rptservice.StructureJetEngine.comp;
import static jet.rptservice.StructureJetEngine.def;
import static jet.rptservice.StructureJetEngine.insert;
import static jet.rptservice.StructureJetEngine.measure;
import static jet.rptservice.StructureJetEngine.need;
import static jet.rptservice.StructureJetEngine.num;
import static jet.rptservice.StructureJetEngine.page;
import static jet.rptservice.StructureJetEngine.pageSize;
import static jet.rptservice.StructureJetEngine.str;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

import jet.controls.JetEnumeration;
import jet.dataengine.DataEngine;
import jet.dataengine.api.expression.SimpleExpression;
import jet.naming.EnumerationConstant;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.rptservice.api.SRptSetActionResult;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the engine's edits of the shown report and of its layout, run by StructureJetEngine's action runner:
 * browsing (pages, sort, filters, drill), inserting report objects, removing, moving and resizing them, and
 * restructuring tables, crosstabs, charts and tabulars. jrd_comp is the target (default: the body), jrd_objdef a JSON
 * definition; lengths are report units, except the pixel sizes "size" and "verticalSize" of a resize definition.
 */
final class LayoutEdits {

	/** The kinds of component that show data. */
	private static final String[] DATA = { "Table", "Crosstab", "Chart", "GMap" };

	private LayoutEdits() {
	}

	static void run(StructureJetEngine eng, String op, JetRptReport rpt, JetRptObject target, Hashtable p, SRptSetActionResult r) {
		JSONObject def = def(p);
		switch (op) {
		case "BrowserNavigator":
		case "BrowserGoTo":
		case "BrowserSimple":
			browse(op, rpt, def, r);
			return;
		case "BrowserSort":
		case "PopupSort": {
			// {"column", "order": "asc" | "desc"}; BrowserSort without an order turns the column's order round
			need(target, "Table", "Crosstab", "Chart");
			String col = def.getString("column");
			if (!columns(rpt).contains(col) && !DataEngine.getData(target).getColumns().contains(col)) {
				throw new IllegalArgumentException("No column " + col);
			}
			String order = def.optString("order", op.equals("BrowserSort") && target.getList("Sort").contains(col) ? "desc" : "asc");
			target.setList("Sort", Collections.singletonList(order.equalsIgnoreCase("desc") ? col + " desc" : col));
			break;
		}
		case "BrowserFilter":
			// "filter": the expression JSON that the service made of jrd_objdef; none clears the component's filter
			need(target, DATA);
			target.set("Filter", filter(rpt, p));
			break;
		case "OnScreenFilter": {
			// the same for every data component in jrd_comp (default: the body)
			String f = filter(rpt, p);
			for (JetRptObject o : data(target)) {
				o.set("Filter", f);
				r.getChangedObjects().add(o.getInstName());
			}
			return;
		}
		case "DrillFilter": {
			// {"column", "value", "to"}: keeps the rows where column = value and groups by column "to" instead
			need(target, DATA);
			String col = column(rpt, def.getString("column"));
			SimpleExpression cond = new SimpleExpression(col, "=", def.get("value").toString());
			target.set("Filter", target.get("Filter") == null ? cond : SimpleExpression.and(SimpleExpression.parse(target.get("Filter")), cond));
			if (def.has("to")) {
				String to = column(rpt, def.getString("to"));
				if (col.equals(target.get("Category"))) {
					target.set("Category", to);
				}
				for (String prop : new String[] { "Groups", "RowFields", "ColumnFields" }) {
					List<String> l = target.getList(prop);
					if (l.contains(col)) {
						l.set(l.indexOf(col), to);
						target.setList(prop, l);
					}
				}
			}
			break;
		}
		case "InsertLabel":
			// a LabelDef: {"realValue": [text], "width", "height"} (-1: the default size)
			add(target, "Label", size(def, "width", 2000), size(def, "height", 300), p, r).set("Text", def.getJSONArray("realValue").get(0));
			return;
		case "InsertSpecialField": {
			// {"systemField"}: a name of EnumerationConstant.SYSTEM_FIELD_TYPE
			String f = def.getString("systemField");
			if (!Arrays.asList(EnumerationConstant.SYSTEM_FIELD_TYPE).contains(f)) {
				throw new IllegalArgumentException("No system field " + f);
			}
			add(target, "SpecialField", 2000, 300, p, r).set("SystemField", f);
			return;
		}
		case "InsertDbFields": {
			// {"fields": [columns]}: one DBField per column, side by side from jrd_x
			List<String> cols = strings(def, "fields");
			cols.forEach(c -> column(rpt, c));
			int x = num(str(p, "jrd_x"), 0);
			for (int i = 0; i < cols.size(); i++) {
				JetRptObject f = add(target, "DBField", 1500, 300, p, r);
				f.set("Column", cols.get(i));
				f.set("X", x + 1500 * i);
			}
			return;
		}
		case "InsertImage": {
			// an ImageDef: {"type", "imageName"} (type 0: a file among the user's resources)
			JetRptObject o = add(target, "Image", 2000, 2000, p, r);
			o.set("Image", def.getString("imageName"));
			o.set("ImageType", def.optInt("type", 0));
			return;
		}
		case "InsertMultiMedia": {
			// a MultiMediaDef: {"fileName" (a resource or a URL), "mediaType": flash | real | media}
			JetRptObject o = add(target, "MultiMedia", 3000, 2000, p, r);
			o.set("File", def.getString("fileName"));
			o.set("MediaType", def.optString("mediaType", "flash"));
			return;
		}
		case "InsertNavigatorControl":
			add(target, "NavigationControl", 3000, 300, p, r);
			return;
		case "InsertParamControl": {
			// parameter (or {"parameter"}): a parameter of the report set
			String n = p.get("parameter") != null ? str(p, "parameter") : def.getString("parameter");
			JetRptObject param = rpt.getReportSet().getParameter(n);
			if (param == null) {
				throw new IllegalArgumentException("No parameter " + n);
			}
			add(target, "ParamControl", 2500, 300, p, r).set("Parameter", param.getInstName());
			return;
		}
		case "InsertParamFormControl": {
			// a form over all parameters of the report set; submitLabel, target (current | other report)
			List<String> names = new ArrayList<>();
			rpt.getReportSet().getParameters().forEach(q -> names.add(q.getInstName()));
			JetRptObject o = add(target, "ParamFormControl", 3000, 300 * (names.size() + 1), p, r);
			o.setList("Parameters", names);
			o.set("SubmitLabel", p.get("submitLabel") == null ? "Submit" : str(p, "submitLabel"));
			o.set("Target", p.get("target") == null ? "current" : str(p, "target"));
			return;
		}
		case "RemoveDbFields": {
			// {"fields": [columns]}: the DBFields of those columns in jrd_comp; none named: jrd_comp itself
			List<String> cols = strings(def, "fields");
			List<JetRptObject> gone = new ArrayList<>();
			if (cols.isEmpty()) {
				need(target, "DBField");
				gone.add(target);
			}
			for (JetRptObject o : all(target)) {
				if ("DBField".equals(o.getKind()) && cols.contains(o.get("Column"))) {
					gone.add(o);
				}
			}
			if (gone.isEmpty()) {
				throw new IllegalArgumentException("No database field of " + cols + " in " + target.getInstName());
			}
			for (JetRptObject o : gone) {
				r.getChangedObjects().add(o.getParent().getInstName());
				o.remove();
			}
			return;
		}
		case "Resize":
		case "ResizeComponent":
			// a ResizeDef {"size", "verticalSize"} in pixels; else jrd_w, jrd_h in units
			target.set("Width", def.has("size") ? px(def, "size") : num(str(p, "jrd_w"), target.getInt("Width")));
			target.set("Height", def.has("verticalSize") ? px(def, "verticalSize") : num(str(p, "jrd_h"), target.getInt("Height")));
			break;
		case "ResizePage": {
			// {"size", "verticalSize"} in pixels: the page's size (see StructureJetEngine.pageSize)
			JetRptPagePanel page = page(rpt);
			int w = def.has("size") ? px(def, "size") : page.getUnitPageWidth(), h = def.has("verticalSize") ? px(def, "verticalSize") : page.getUnitPageHeight();
			r.getChangedObjects().add(pageSize(rpt, w, h).getInstName());
			r.getValues().put("pageCount", HtmlRenderer.pages(rpt).size());
			return;
		}
		case "ResizeTableCR": {
			// {"verticalSize"} in pixels: the row height; {"index" (or jrd_cidx), "size"}: the width of a shown detail
			// column (ColumnWidths, one per detail column)
			need(target, "Table");
			if (def.has("verticalSize")) {
				target.set("RowHeight", px(def, "verticalSize"));
			}
			if (def.has("size")) {
				int n = fields(rpt, target).size(), i = index(def, p);
				if (i < 0 || i >= n) {
					throw new IllegalArgumentException("No column " + i + " in " + target.getInstName());
				}
				List<String> w = target.getList("ColumnWidths");
				while (w.size() < n) {
					w.add(String.valueOf(target.getInt("Width") / n));
				}
				w.set(i, String.valueOf(px(def, "size")));
				target.setList("ColumnWidths", w);
			}
			break;
		}
		case "InsertTableColumn":
		case "RemoveTableColumn":
		case "MoveTableColumn":
			need(target, "Table");
			list(rpt, target, "Fields", op, def, p);
			break;
		case "InsertTableGroup":
		case "RemoveTableGroup":
		case "MoveTableGroup":
			need(target, "Table");
			list(rpt, target, "Groups", op, def, p);
			break;
		case "InsertCrosstabDimensions":
		case "RemoveCrosstabDimensions": {
			// "axis": row | column (default: the axis that holds the first named column, else row)
			need(target, "Crosstab");
			List<String> names = names(def);
			String axis = def.has("axis") ? def.getString("axis")
					: !names.isEmpty() && target.getList("ColumnFields").contains(names.get(0)) ? "column" : "row";
			list(rpt, target, axis.equalsIgnoreCase("column") ? "ColumnFields" : "RowFields", op, def, p);
			break;
		}
		case "InsertCrosstabMeasures":
		case "RemoveCrosstabMeasures":
			need(target, "Crosstab");
			list(rpt, target, "Measures", op, def, p);
			break;
		case "PivotCrosstab": {
			// {"column", "index"}: moves that dimension to the other axis (at index, default: the end)
			need(target, "Crosstab");
			String col = def.getString("column");
			String from = target.getList("RowFields").contains(col) ? "RowFields" : "ColumnFields", to = from.equals("RowFields") ? "ColumnFields" : "RowFields";
			List<String> a = target.getList(from), b = target.getList(to);
			if (!a.remove(col)) {
				throw new IllegalArgumentException("No dimension " + col + " in " + target.getInstName());
			}
			b.add(Math.min(Math.max(0, def.optInt("index", b.size())), b.size()), col);
			target.setList(from, a);
			target.setList(to, b);
			break;
		}
		case "RotateCrosstab": {
			// swaps the row and the column dimensions
			need(target, "Crosstab");
			List<String> rows = target.getList("RowFields");
			target.setList("RowFields", target.getList("ColumnFields"));
			target.setList("ColumnFields", rows);
			break;
		}
		case "SplitTabularCell":
			split(target, def, p, r);
			return;
		case "MergeTabularCell":
			merge(rpt, def, r);
			return;
		case "TableAggregateOnDC": {
			// jrd_cidx (or {"column"}): a detail column; function: sum | avg | count | min | max. Aggregates lists
			// "column:function", one per column
			need(target, "Table");
			String col = detail(rpt, target, def, p);
			String fn = (p.get("function") != null ? str(p, "function") : def.optString("function", "sum")).toLowerCase();
			if (!fn.matches(DataEngine.FUNCTIONS)) {
				throw new IllegalArgumentException("Unknown function " + fn);
			}
			List<String> agg = target.getList("Aggregates");
			agg.removeIf(s -> s.startsWith(col + ":"));
			agg.add(col + ":" + fn);
			target.setList("Aggregates", agg);
			break;
		}
		case "TableDetailToGroup": {
			// jrd_cidx (or {"column"}): the detail column that becomes the innermost group
			need(target, "Table");
			String col = detail(rpt, target, def, p);
			List<String> f = fields(rpt, target), g = target.getList("Groups");
			f.remove(col);
			g.add(col);
			target.setList("Fields", f);
			target.setList("Groups", g);
			break;
		}
		case "TableGroupToDetail": {
			// jrd_cidx (or {"column"}): the group (from the outermost, 0) whose column becomes the first detail column
			need(target, "Table");
			List<String> g = target.getList("Groups");
			int i = index(def, p);
			String col = def.has("column") ? def.getString("column") : i >= 0 && i < g.size() ? g.get(i) : null;
			if (!g.remove(col)) {
				throw new IllegalArgumentException("No group " + col + " in " + target.getInstName());
			}
			target.setList("Groups", g);
			List<String> f = fields(rpt, target);
			f.remove(col);
			f.add(0, col);
			target.setList("Fields", f);
			break;
		}
		case "Chart2Crosstab":
		case "Crosstab2Chart":
			convert(eng, op, rpt, target, p, r);
			return;
		case "ChangeChartType": {
			// {"chartType"} (or type): bar, line, area, pie, scatter or radar
			need(target, "Chart");
			String t = def.has("chartType") ? def.getString("chartType") : String.valueOf(str(p, "type"));
			if (!JetEnumeration.of("ChartType").contains(t.toLowerCase())) {
				throw new IllegalArgumentException("Unknown chart type " + t);
			}
			target.set("ChartType", t.toLowerCase());
			break;
		}
		default:
			throw new IllegalArgumentException("Unsupported operation " + op);
		}
		r.getChangedObjects().add(target.getInstName());
	}

	/** Page state: report properties CurrentPage (from 1) and SimpleView (all pages as one); values page, pageCount, html. */
	private static void browse(String op, JetRptReport rpt, JSONObject def, SRptSetActionResult r) {
		if (op.equals("BrowserSimple")) {
			// {"simple": true | false}, default: the other view
			rpt.set("SimpleView", def.optBoolean("simple", !Boolean.parseBoolean(rpt.get("SimpleView"))));
		}
		List<String> pages = HtmlRenderer.pages(rpt);
		int n = pages.size(), page = Math.min(Math.max(1, rpt.getInt("CurrentPage")), n);
		if (op.equals("BrowserGoTo")) {
			// {"page"}
			page = def.getInt("page");
			if (page < 1 || page > n) {
				throw new IllegalArgumentException("No page " + page);
			}
		} else if (op.equals("BrowserNavigator")) {
			// {"to": first | previous | next | last}
			List<String> to = Arrays.asList("first", "previous", "next", "last");
			int i = to.indexOf(def.getString("to"));
			if (i < 0) {
				throw new IllegalArgumentException("Unknown page " + def.getString("to"));
			}
			page = new int[] { 1, Math.max(1, page - 1), Math.min(n, page + 1), n }[i];
		}
		rpt.set("CurrentPage", page);
		boolean simple = Boolean.parseBoolean(rpt.get("SimpleView"));
		r.getValues().put("page", simple ? 1 : page);
		r.getValues().put("pageCount", simple ? 1 : n);
		r.getValues().put("html", simple ? String.join("", pages) : pages.get(page - 1));
		r.getChangedObjects().add(rpt.getInstName());
	}

	/**
	 * Inserts, removes or moves entries of a list property: "columns" (or "column") names them (measures as
	 * "column:function"; a measure may be named by its column to remove or move it); "index" (or jrd_cidx) is where an
	 * insert goes, or picks the entry to remove or move when none is named; "to" is a move's new index.
	 */
	private static void list(JetRptReport rpt, JetRptObject o, String prop, String op, JSONObject def, Hashtable p) {
		List<String> l = prop.equals("Fields") ? fields(rpt, o) : o.getList(prop), names = names(def);
		int index = index(def, p);
		if (op.startsWith("Insert")) {
			for (String n : names) {
				if (l.contains(prop.equals("Measures") ? measure(rpt, n) : column(rpt, n))) {
					throw new IllegalArgumentException(n + " is already in " + o.getInstName());
				}
			}
			l.addAll(index < 0 || index > l.size() ? l.size() : index, names);
		} else {
			if (names.isEmpty() && index >= 0 && index < l.size()) {
				names.add(l.get(index));
			}
			if (names.isEmpty()) {
				throw new IllegalArgumentException("No entry of " + prop + " named");
			}
			for (String n : names) {
				int i = l.indexOf(n);
				for (int k = 0; i < 0 && k < l.size(); k++) {
					i = l.get(k).split(":")[0].equals(n) ? k : -1;
				}
				if (i < 0) {
					throw new IllegalArgumentException("No " + n + " in " + o.getInstName());
				}
				String e = l.remove(i);
				if (op.startsWith("Move")) {
					l.add(Math.min(Math.max(0, def.getInt("to")), l.size()), e);
				}
			}
		}
		o.setList(prop, l);
	}

	/** Splits the tabular cell into rows x cols equal cells (request rows and cols, else the definition's). */
	private static void split(JetRptObject cell, JSONObject def, Hashtable p, SRptSetActionResult r) {
		need(cell, "TabularCell");
		int rows = num(str(p, "rows"), def.optInt("rows", 1));
		int cols = num(str(p, "cols"), def.optInt("cols", 1));
		if (rows < 1 || cols < 1) {
			throw new IllegalArgumentException("Cannot split into " + rows + " x " + cols);
		}
		JetRptObject tab = cell.getParent();
		// finer grid lines first, so that the cell's spans divide evenly; compact() drops the unused ones
		for (JetRptObject c : cells(tab)) {
			c.set("StartX", c.getInt("StartX") * cols);
			c.set("ColSpan", span(c, "ColSpan") * cols);
			c.set("StartY", c.getInt("StartY") * rows);
			c.set("RowSpan", span(c, "RowSpan") * rows);
		}
		int x0 = cell.getInt("StartX"), y0 = cell.getInt("StartY"), w = cell.getInt("ColSpan") / cols, h = cell.getInt("RowSpan") / rows;
		int width = cell.getInt("Width") / cols, height = cell.getInt("Height") / rows;
		JSONObject props = cell.toJSONObject().getJSONObject("props");
		for (int y = 0; y < rows; y++) {
			for (int x = 0; x < cols; x++) {
				JetRptObject c = x + y > 0 ? JetRptObject.create("TabularCell") : cell;
				if (c != cell) {
					props.keySet().forEach(k -> c.set(k, props.get(k)));
					tab.add(-1, c);
					r.getNewObjects().add(c.getInstName());
				}
				c.set("StartX", x0 + x * w);
				c.set("StartY", y0 + y * h);
				c.set("ColSpan", w);
				c.set("RowSpan", h);
				c.set("Width", width);
				c.set("Height", height);
			}
		}
		compact(tab);
		r.getChangedObjects().add(tab.getInstName());
	}

	/** Merges the cells {"cells": [names]} of one tabular when they fill a rectangle; the first keeps all contents. */
	private static void merge(JetRptReport rpt, JSONObject def, SRptSetActionResult r) {
		List<JetRptObject> cells = new ArrayList<>();
		for (String n : strings(def, "cells")) {
			JetRptObject c = comp(rpt, n);
			need(c, "TabularCell");
			if (!cells.contains(c)) {
				cells.add(c);
			}
		}
		if (cells.size() < 2 || cells.stream().anyMatch(c -> c.getParent() != cells.get(0).getParent())) {
			throw new IllegalArgumentException("Name two cells or more of one tabular");
		}
		int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, x1 = 0, y1 = 0, area = 0;
		for (JetRptObject c : cells) {
			x0 = Math.min(x0, c.getInt("StartX"));
			y0 = Math.min(y0, c.getInt("StartY"));
			x1 = Math.max(x1, c.getInt("StartX") + span(c, "ColSpan"));
			y1 = Math.max(y1, c.getInt("StartY") + span(c, "RowSpan"));
			area += span(c, "ColSpan") * span(c, "RowSpan");
		}
		if (area != (x1 - x0) * (y1 - y0)) {
			throw new IllegalArgumentException("The cells do not fill a rectangle");
		}
		JetRptObject first = null;
		int width = 0, height = 0;
		for (JetRptObject c : cells) {
			width += c.getInt("StartY") == y0 ? c.getInt("Width") : 0;
			height += c.getInt("StartX") == x0 ? c.getInt("Height") : 0;
			first = c.getInt("StartX") == x0 && c.getInt("StartY") == y0 ? c : first;
		}
		for (JetRptObject c : cells) {
			if (c != first) {
				for (Object o : new ArrayList<Object>(c.getChildren())) {
					first.add(-1, (JetRptObject) o);
				}
				c.remove();
			}
		}
		first.set("ColSpan", x1 - x0);
		first.set("RowSpan", y1 - y0);
		first.set("Width", width);
		first.set("Height", height);
		compact(first.getParent());
		r.getChangedObjects().add(first.getParent().getInstName());
	}

	/** Renumbers the tabular's grid lines to those that bound a cell, and orders the cells by row, then column. */
	private static void compact(JetRptObject tab) {
		for (String[] a : new String[][] { { "StartX", "ColSpan" }, { "StartY", "RowSpan" } }) {
			TreeSet<Integer> lines = new TreeSet<>();
			for (JetRptObject c : cells(tab)) {
				lines.add(c.getInt(a[0]));
				lines.add(c.getInt(a[0]) + span(c, a[1]));
			}
			List<Integer> l = new ArrayList<>(lines);
			for (JetRptObject c : cells(tab)) {
				int end = l.indexOf(c.getInt(a[0]) + span(c, a[1]));
				c.set(a[0], l.indexOf(c.getInt(a[0])));
				c.set(a[1], end - c.getInt(a[0]));
			}
		}
		((List<JetRptObject>) tab.getChildren()).sort(Comparator.comparingInt((JetRptObject c) -> c.getInt("StartY")).thenComparingInt(c -> c.getInt("StartX")));
	}

	/**
	 * Replaces a chart by a crosstab, or a crosstab by a chart, at its place, over its data set and filter: the
	 * arguments of InsertCrosstab / InsertChart (rows, columns / type, category, series; measures, title) default to
	 * the old component's; jrd_w, jrd_h size the new one.
	 */
	private static void convert(StructureJetEngine eng, String op, JetRptReport rpt, JetRptObject old, Hashtable p, SRptSetActionResult r) {
		boolean toCrosstab = op.equals("Chart2Crosstab");
		need(old, toCrosstab ? "Chart" : "Crosstab");
		Hashtable q = new Hashtable(p);
		q.put("OP", toCrosstab ? "InsertCrosstab" : "InsertChart");
		q.put("rpt_name", rpt.getInstName());
		q.put("jrd_comp", old.getParent().getInstName());
		q.put("jrd_x", old.get("X") == null ? "0" : old.get("X"));
		q.put("jrd_y", old.get("Y") == null ? "0" : old.get("Y"));
		JetRptDataSet ds = DataEngine.dataSetOf(old);
		if (ds != null) {
			q.putIfAbsent("dataset", ds.getInstName());
		}
		List<String> rows = old.getList("RowFields"), cols = old.getList("ColumnFields");
		String[][] dflt = toCrosstab ? new String[][] { { "rows", old.get("Category") }, { "columns", old.get("Series") } }
				: new String[][] { { "category", rows.isEmpty() ? null : rows.get(0) }, { "series", cols.isEmpty() ? null : cols.get(0) } };
		for (String[] d : dflt) {
			if (d[1] != null) {
				q.putIfAbsent(d[0], d[1]);
			}
		}
		q.putIfAbsent("measures", String.join(",", old.getList("Measures")));
		JetRptObject title = ((JetRptDataContainer) old).getTitleObject();
		if (title != null && title.get("Text") != null) {
			q.putIfAbsent("title", title.get("Text"));
		}
		SRptSetActionResult inserted = eng.doAction(q);
		if (!inserted.isSuccess()) {
			throw new IllegalArgumentException(inserted.getError());
		}
		JetRptObject o = rpt.find(inserted.getNewObjects().get(0));
		old.getParent().add(old.getIndexInChildren(), o);
		o.set("Filter", old.get("Filter"));
		o.set("Width", num(str(p, "jrd_w"), o.getInt("Width")));
		o.set("Height", num(str(p, "jrd_h"), o.getInt("Height")));
		old.remove();
		r.getNewObjects().add(o.getInstName());
		r.getChangedObjects().add(o.getParent().getInstName());
	}

	/** A new object of the kind, w x h units, in the container at jrd_x, jrd_y. */
	private static JetRptObject add(JetRptObject parent, String kind, int w, int h, Hashtable p, SRptSetActionResult r) {
		if (!(parent instanceof JetRptDataContainer) && !parent.getKind().matches("PageHeader|PageFooter")) {
			throw new IllegalArgumentException("Cannot insert into " + parent.getInstName());
		}
		JetRptObject o = JetRptObject.create(kind);
		o.set("Width", w);
		o.set("Height", h);
		insert(parent, o, num(str(p, "jrd_x"), 0), num(str(p, "jrd_y"), 0), r);
		return o;
	}

	/** The component itself when it shows data, else the data components in it. */
	private static List<JetRptObject> data(JetRptObject o) {
		List<JetRptObject> l = new ArrayList<>();
		for (JetRptObject c : all(o)) {
			if (Arrays.asList(DATA).contains(c.getKind())) {
				l.add(c);
			}
		}
		return Arrays.asList(DATA).contains(o.getKind()) ? Collections.singletonList(o) : l;
	}

	private static List<JetRptObject> all(JetRptObject o) {
		List<JetRptObject> l = new ArrayList<>();
		o.collect(JetRptObject.class, l);
		return l;
	}

	private static JetRptTabularCell[] cells(JetRptObject tab) {
		return ((JetRptTabular) tab).getTabularCells();
	}

	private static int span(JetRptObject c, String name) {
		return Math.max(1, c.getInt(name));
	}

	/** The "filter" argument (expression JSON) with its columns checked, or null when there is none. */
	private static String filter(JetRptReport rpt, Hashtable p) {
		if (p.get("filter") == null) {
			return null;
		}
		SimpleExpression e = SimpleExpression.parse(str(p, "filter"));
		e.getColumns().forEach(c -> column(rpt, c));
		return e.toString();
	}

	/** The table's detail columns (Fields; all columns but the groups when it names none). */
	private static List<String> fields(JetRptReport rpt, JetRptObject table) {
		List<String> f = table.getList("Fields");
		if (f.isEmpty()) {
			f.addAll(columns(rpt));
			f.removeAll(table.getList("Groups"));
		}
		return f;
	}

	/** The detail column {"column"}, or the one at index jrd_cidx. */
	private static String detail(JetRptReport rpt, JetRptObject table, JSONObject def, Hashtable p) {
		List<String> f = fields(rpt, table);
		int i = def.has("column") ? f.indexOf(def.getString("column")) : index(def, p);
		if (i < 0 || i >= f.size()) {
			throw new IllegalArgumentException("No detail column " + def.opt("column") + " " + i + " in " + table.getInstName());
		}
		return f.get(i);
	}

	/** The definition's "index", else the request's jrd_cidx, else -1. */
	private static int index(JSONObject def, Hashtable p) {
		return def.optInt("index", num(str(p, "jrd_cidx"), -1));
	}

	/** The definition's "columns" and "column". */
	private static List<String> names(JSONObject def) {
		List<String> l = strings(def, "columns");
		if (def.has("column")) {
			l.add(def.getString("column"));
		}
		return l;
	}

	private static List<String> strings(JSONObject def, String key) {
		List<String> l = new ArrayList<>();
		JSONArray a = def.optJSONArray(key);
		for (int i = 0; a != null && i < a.length(); i++) {
			l.add(a.getString(i));
		}
		return l;
	}

	/** A definition's size: its value, or dflt for none or -1. */
	private static int size(JSONObject def, String key, int dflt) {
		return def.optInt(key, -1) > 0 ? def.getInt(key) : dflt;
	}

	/** A pixel length of the definition, in report units. */
	private static int px(JSONObject def, String key) {
		return Unit.convertPixelToUnit((int) Math.round(Double.parseDouble(def.get(key).toString())));
	}
}
