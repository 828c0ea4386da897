package jet.rptservice;

import chart.ChartDefinition;

import com.mirevo.web.WRException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.css.JCSSException;
import jet.dataengine.Catalog;
import jet.dataengine.DataEngine;
import jet.dataengine.api.expression.SimpleExpression;
import jet.report.JRObjectTemplate;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPagePanel;
import jet.reportLogic.builder.AddDataSetActionBuilder;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.CreateTableActionBuilder;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DataContainerInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;
import jet.rptservice.api.SRptSetActionResult;
import jet.rptservice.api.exception.JRScheduleException;

import org.json.JSONObject;

/**
 * Stand-in for the engine that edits and runs one opened report set: a generic action runner over
 * the report model (its edits here, in LayoutEdits and in DefinitionEdits), report parameter values and
 * page counts. Lengths are in report units.
 */
public class StructureJetEngine {
	/** Op codes that stand for action names. */
	private static final Map<Integer, String> CODES = Collections.singletonMap(130, "InsertFilterControl");

	private final JetRptReportSet set;
	private final Map<String, String[]> staged = new HashMap<>();

	public StructureJetEngine(JetRptReportSet set) {
		this.set = set;
	}

	public JetRptReportSet getReportSet() {
		return set;
	}

	/**
	 * Applies one edit to a report: "OP" is an op code (Integer) or an action name (String; a leading
	 * "W" and a trailing "Action" are ignored), "rpt_name" the sheet (default: the current report); the
	 * other entries are the edit's arguments (String or String[]). Errors come back in the result.
	 */
	public SRptSetActionResult doAction(Hashtable param) {
		Object op = param.get("OP");
		String name = op instanceof Integer ? CODES.get(op) : (String) op;
		JetRptReport rpt = param.get("rpt_name") == null ? set.getCurReport() : (JetRptReport) set.nameToObject(str(param, "rpt_name"));
		SRptSetActionResult r = new SRptSetActionResult(rpt == null ? null : rpt.getInstName());
		try {
			if (name == null || rpt == null) {
				throw new IllegalArgumentException("Unknown operation " + op + " or report " + param.get("rpt_name"));
			}
			run(name.replaceFirst("^W(?=[A-Z])", "").replaceFirst("Action$", ""), rpt, param, r);
		} catch (WRException e) {
			throw e;
		} catch (RuntimeException | JCSSException e) {
			r.setError(e.getMessage() == null ? e.toString() : e.getMessage());
		}
		return r;
	}

	private void run(String op, JetRptReport rpt, Hashtable p, SRptSetActionResult r) throws JCSSException {
		JetRptObject target = p.get("jrd_comp") == null ? rpt.getRptBody() : comp(rpt, str(p, "jrd_comp"));
		switch (op) {
		case "InsertFilterControl": {
			// object_info, parent_container, filter_control_type, offset "x,y", is_increase_container
			JetRptObject parent = p.get("parent_container") == null ? rpt.getRptBody() : comp(rpt, str(p, "parent_container"));
			JRObjectTemplate fc = new JRObjectTemplate("FilterControl");
			fc.width.set(2000);
			fc.height.set(600);
			((FilterControlInfo) p.get("object_info")).applyTo(fc);
			column(rpt, fc.get("Column"));
			fc.set("FilterType", str(p, "filter_control_type"));
			String[] xy = (p.get("offset") == null ? "0,0" : str(p, "offset")).split(",");
			insert(parent, fc, num(xy[0], 0), xy.length > 1 ? num(xy[1], 0) : 0, r);
			if (Boolean.parseBoolean(str(p, "is_increase_container"))) {
				parent.set("Height", parent.getInt("Height") + fc.height.getUnit());
			}
			break;
		}
		case "ApplyStyle": {
			// jrd_sn: a style name of jet.css.StyleSheet, or "None"
			String sn = str(p, "jrd_sn");
			Vector v = new Vector();
			v.add(rpt);
			new ApplyCSSStyleActionBuilder(rpt, v, sn == null || "None".equalsIgnoreCase(sn) ? "None" : sn + "<CSS>", false).build();
			rpt.templateName.set(template(rpt).put("style", sn == null ? "None" : sn).toString());
			r.getChangedObjects().add(rpt.getInstName());
			break;
		}
		case "ChangePageSize": {
			// width, height; orientation (portrait/landscape)
			JetRptPagePanel page = page(rpt);
			int w = num(str(p, "width"), page.getUnitPageWidth()), h = num(str(p, "height"), page.getUnitPageHeight());
			if (p.get("orientation") != null && "landscape".equalsIgnoreCase(str(p, "orientation")) == w < h) {
				int t = w;
				w = h;
				h = t;
			}
			r.getChangedObjects().add(pageSize(rpt, w, h).getInstName());
			break;
		}
		case "InsertTable":
		case "InsertCrosstab":
		case "InsertChart": {
			// into jrd_comp at jrd_x, jrd_y; dataset (name; default: a new one over the catalog's business view),
			// title, filter (expression JSON); lists "a,b": fields, groups, sort / rows, columns / category, series; measures
			DisplayFieldInfo title = null;
			if (p.get("title") != null) {
				title = new DisplayFieldInfo(null, null, str(p, "title"), null, 6000, 1037, 0, 0);
				title.setFieldType(DisplayFieldInfo.TITLE);
			}
			DataContainerInfo info = op.equals("InsertTable") ? new TableInfo() : new CrosstableInfo();
			info.setDataSet(p.get("dataset") == null ? newDataSet() : (JetRptDataSet) set.getDataSet(str(p, "dataset")));
			info.setInheritDataSet(false);
			info.setMeasures(list(p, "measures"));
			if (p.get("filter") != null) {
				info.setFilter(SimpleExpression.parse(str(p, "filter")));
			}
			JetRptObject o;
			if (op.equals("InsertTable")) {
				((TableInfo) info).setFields(list(p, "fields"));
				((TableInfo) info).setGroups(list(p, "groups"));
				((TableInfo) info).setSort(list(p, "sort"));
				o = (JetRptObject) new CreateTableActionBuilder((TableInfo) info, title).build().doAction().get(0);
			} else if (op.equals("InsertCrosstab")) {
				((CrosstableInfo) info).setRowFields(list(p, "rows"));
				((CrosstableInfo) info).setColumnFields(list(p, "columns"));
				o = (JetRptObject) new CreateCrossTabActionBuilder((CrosstableInfo) info, title).build().doAction().get(0);
			} else {
				ChartDefinition def = new ChartDefinition();
				def.setChartType(p.get("type") == null ? "bar" : str(p, "type"));
				def.getMeasures().addAll(list(p, "measures"));
				o = (JetRptObject) new CreateChartActionBuilder(def, new GroupInfo(str(p, "category")), new GroupInfo(str(p, "series")), null, title, null,
						false).build().doAction().get(0);
				info.applyTo(o);
			}
			insert(target, o, num(str(p, "jrd_x"), 0), num(str(p, "jrd_y"), 0), r);
			break;
		}
		case "SetProperties":
			// every "prop.Name" entry sets property Name of jrd_comp ("" clears it)
			for (Object k : p.keySet()) {
				if (k.toString().startsWith("prop.")) {
					target.set(k.toString().substring(5), str(p, k.toString()).isEmpty() ? null : str(p, k.toString()));
				}
			}
			r.getChangedObjects().add(target.getInstName());
			break;
		case "RemoveComponent":
			checkMovable(rpt, target, p);
			r.getChangedObjects().add(target.getParent().getInstName());
			target.remove();
			break;
		case "MoveComponent":
			// jrd_x, jrd_y; jrd_target: the new container (default: the same)
			checkMovable(rpt, target, p);
			JetRptObject to = p.get("jrd_target") == null ? target.getParent() : comp(rpt, str(p, "jrd_target"));
			r.getChangedObjects().add(target.getParent().getInstName());
			if (to != target.getParent()) {
				to.add(-1, target);
				r.getChangedObjects().add(to.getInstName());
			}
			target.set("X", num(str(p, "jrd_x"), target.getInt("X")));
			target.set("Y", num(str(p, "jrd_y"), target.getInt("Y")));
			r.getChangedObjects().add(target.getInstName());
			break;
		case "RunReport":
			// runs the report again: every data container changes; value "pages": the page count
			containers(rpt).forEach(c -> r.getChangedObjects().add(c.getInstName()));
			r.getValues().put("pages", HtmlRenderer.pages(rpt).size());
			break;
		case "GetActionDefinition": {
			// the edits that apply to jrd_comp: values "kind" and "actions"
			List<String> a = new ArrayList<>(Arrays.asList("SetProperties", "MoveComponent", "ResizeComponent", "RemoveComponent"));
			if (target instanceof JetRptDataContainer) {
				a.addAll(Arrays.asList("InsertTable", "InsertCrosstab", "InsertChart", "InsertFilterControl"));
			}
			r.getValues().put("kind", target.getKind());
			r.getValues().put("actions", a);
			break;
		}
		case "BrowserNavigator", "BrowserGoTo", "BrowserSimple", "BrowserSort", "PopupSort", "BrowserFilter", "OnScreenFilter", "DrillFilter",
				"InsertLabel", "InsertSpecialField", "InsertDbFields", "InsertImage", "InsertMultiMedia", "InsertNavigatorControl", "InsertParamControl",
				"InsertParamFormControl", "RemoveDbFields", "Resize", "ResizeComponent", "ResizePage", "ResizeTableCR", "InsertTableColumn", "RemoveTableColumn",
				"MoveTableColumn", "InsertTableGroup", "RemoveTableGroup", "MoveTableGroup", "InsertCrosstabDimensions", "RemoveCrosstabDimensions",
				"InsertCrosstabMeasures", "RemoveCrosstabMeasures", "PivotCrosstab", "RotateCrosstab", "SplitTabularCell", "MergeTabularCell",
				"TableAggregateOnDC", "TableDetailToGroup", "TableGroupToDetail", "Chart2Crosstab", "Crosstab2Chart", "ChangeChartType":
			// the edits of the shown report and of its layout
			LayoutEdits.run(this, op, rpt, target, p, r);
			break;
		case "ChecksFlyFormula", "InsertFlyFormula", "UpdateFlyFormula", "DeleteFlyFormula", "InsertFlyMeasure", "UpdateFlyMeasure", "DeleteFlyMeasure",
				"GetFilterControlDef", "ChangeFilterCtrlColumn", "ClearFilterControl", "ConditionFormat", "SaveLinkDef", "SaveDetailDef", "GetLinkCondition",
				"Export", "Demo":
			// the edits of a component's definitions, exports and prints
			DefinitionEdits.run(op, rpt, target, p, r);
			break;
		default:
			throw new IllegalArgumentException("Unsupported operation " + op);
		}
	}

	/** Stages values for a parameter; changeParameterValues applies them. */
	public void setParameterValues(String name, String[] values) {
		staged.put(name.toUpperCase(), values);
	}

	/**
	 * Sets the named parameters to their staged values (a name with none staged keeps its values) and
	 * returns the data containers whose filters read one of them as changed.
	 */
	public SRptSetActionResult changeParameterValues(String[] names) throws JRScheduleException {
		for (String n : names) {
			JetRptObject param = set.getParameter(n);
			if (param == null) {
				throw new JRScheduleException("Unknown parameter " + n);
			}
			String[] v = staged.remove(n.toUpperCase());
			if (v != null) {
				param.setList("Values", Arrays.asList(v));
			}
		}
		SRptSetActionResult r = new SRptSetActionResult(set.getCurReport() == null ? null : set.getCurReport().getInstName());
		for (JetRptReport rpt : set.getReports()) {
			for (JetRptObject c : containers(rpt)) {
				JetRptDataSet ds = DataEngine.dataSetOf(c);
				String filters = (c.get("Filter") + " " + (ds == null ? "" : ds.get("Filter"))).toUpperCase();
				if (Arrays.stream(names).anyMatch(n -> filters.contains("\"@" + n.toUpperCase() + "\""))) {
					r.getChangedObjects().add(c.getInstName());
				}
			}
		}
		return r;
	}

	/** The object of that instance name in the current report, else in any report; null when none. */
	public JetRptObject findObject(String instName) {
		JetRptObject o = set.getCurReport() == null ? null : set.getCurReport().find(instName);
		for (int i = 0; o == null && i < set.getReports().size(); i++) {
			o = set.getReports().get(i).find(instName);
		}
		return o;
	}

	/** The page count of the sheet (null: the current report). */
	public int getPageCount(String sheet) {
		return HtmlRenderer.pages(sheet == null ? set.getCurReport() : (JetRptReport) set.nameToObject(sheet)).size();
	}

	/** A new data set over the catalog's first business view, added to the report set. */
	private JetRptDataSet newDataSet() {
		Catalog c = set.getUniverse();
		String ds = c.getDataSourceNames().get(0);
		String name = "dataset1";
		for (int i = 2; set.getDataSet(name) != null; i++) {
			name = "dataset" + i;
		}
		JetRptDataSet d = (JetRptDataSet) new CreateDataSetActionBuilder(1, new String[] { c.getQualifyName(), ds, c.getQueryNames(ds).get(0),
				c.getBusinessViewNames(ds).get(0), "0" }, null).build().doAction().get(0);
		d.setInstName(name);
		new AddDataSetActionBuilder(set, d).build().doAction();
		return d;
	}

	static void insert(JetRptObject parent, JetRptObject o, int x, int y, SRptSetActionResult r) {
		o.set("X", x);
		o.set("Y", y);
		parent.add(-1, o);
		r.getNewObjects().add(o.getInstName());
		r.getChangedObjects().add(parent.getInstName());
	}

	/** Sets the page's size and orientation; the body fills the page between header and footer. */
	static JetRptPagePanel pageSize(JetRptReport rpt, int w, int h) {
		JetRptPagePanel page = page(rpt);
		page.setUnitPageSize(w, h);
		page.set("Orientation", w > h ? "landscape" : "portrait");
		for (Object o : page.getChildren()) {
			h -= o == rpt.getRptBody() ? 0 : ((JetRptObject) o).getInt("Height");
		}
		rpt.getRptBody().set("Width", w);
		rpt.getRptBody().set("Height", h);
		return page;
	}

	static JetRptPagePanel page(JetRptReport rpt) {
		return (JetRptPagePanel) ObjectLogicFactory.getPageLogic().getPagePanels(rpt).get(0);
	}

	/** The report's data containers, in tree order. */
	static List<JetRptObject> containers(JetRptReport rpt) {
		List<JetRptObject> l = new ArrayList<>();
		rpt.collect(JetRptDataContainer.class, l);
		return l;
	}

	static JetRptObject comp(JetRptReport rpt, String name) {
		JetRptObject o = rpt.find(name);
		if (o == null) {
			throw new IllegalArgumentException("No component " + name);
		}
		return o;
	}

	/** Refuses a missing jrd_comp, the body and the page panels: they are not removed or moved. */
	private static void checkMovable(JetRptReport rpt, JetRptObject target, Map p) {
		if (p.get("jrd_comp") == null || target == rpt.getRptBody() || target instanceof JetRptPagePanel) {
			throw new WRException(524293, "jrd_comp");
		}
	}

	static void need(JetRptObject o, String... kinds) {
		if (!Arrays.asList(kinds).contains(o.getKind())) {
			throw new IllegalArgumentException(o.getInstName() + " is not a " + String.join(" or ", kinds));
		}
	}

	static List<String> columns(JetRptReport rpt) {
		return rpt.getReportSet().getUniverse().getColumnNames();
	}

	static String column(JetRptReport rpt, String name) {
		if (!columns(rpt).contains(name)) {
			throw new IllegalArgumentException("No column " + name);
		}
		return name;
	}

	/** A measure "column:function" (column * counts rows) with its column checked. */
	static String measure(JetRptReport rpt, String m) {
		if (!m.matches("[^:]+:(" + DataEngine.FUNCTIONS + ")")) {
			throw new IllegalArgumentException("Not a measure: " + m);
		}
		if (!m.startsWith("*:")) {
			column(rpt, m.split(":")[0]);
		}
		return m;
	}

	/** The definition in jrd_objdef (JSON text), or an empty one when it is missing or blank. */
	static JSONObject def(Map p) {
		String def = str(p, "jrd_objdef");
		return new JSONObject(def == null || def.isBlank() ? "{}" : def);
	}

	private static JSONObject template(JetRptReport rpt) {
		try {
			return new JSONObject(rpt.templateName.get());
		} catch (RuntimeException e) {
			return new JSONObject();
		}
	}

	/** The entry as text (the first of a String[]), or null. */
	static String str(Map p, String key) {
		Object v = p.get(key);
		return v instanceof String[] ? ((String[]) v)[0] : v == null ? null : v.toString();
	}

	private static List<String> list(Map p, String key) {
		List<String> l = new ArrayList<>();
		if (p.get(key) != null) {
			for (String s : str(p, key).split(",")) {
				if (!s.trim().isEmpty()) {
					l.add(s.trim());
				}
			}
		}
		return l;
	}

	static int num(String s, int dflt) {
		return s == null || s.trim().isEmpty() ? dflt : (int) Math.round(Double.parseDouble(s.trim()));
	}
}
