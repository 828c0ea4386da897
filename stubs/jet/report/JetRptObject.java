package jet.report;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import jet.controls.JetProperty;
import jet.controls.JetUnitNumber;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPaper;
import jet.report.chart.JetRptChartPlatform;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the engine's report object: a node of the report tree with a kind, a unique instance
 * name, named text properties and ordered children. Most kinds (labels, fields, filter controls,
 * images...) are plain objects of this tree; subclasses exist where callers need a distinct type.
 */
public class JetRptObject {
	/** Properties that hold lengths in report units. */
	private static final String UNIT_NAMES = "X|Y|Width|Height|RowHeight|PageWidth|PageHeight|FontSize|border-.*-width|padding-.*";

	private final String kind;
	private String instName;
	private JetRptObject parent;
	private final Map<String, JetProperty> props = new LinkedHashMap<>();
	private final Vector<JetRptObject> children = new Vector<>();

	public JetRptObject(String kind) {
		this.kind = kind;
	}

	/** Creates an empty object of the kind, of the class that kind needs. */
	public static JetRptObject create(String kind) {
		switch (kind) {
		case "Report":
			return new JetRptReport();
		case "PagePanel":
			return new JetRptPagePanel();
		case "PageHeader":
			return new JetRptPageHeaderPanel();
		case "PageFooter":
			return new JetRptPageFooterPanel();
		case "Body":
			return new JetRptReportBody();
		case "PageEnd":
			return new JetRptPageEnd();
		case "Title":
			return new JetRptTitleTextField();
		case "Table":
			return new JetRptNewTable();
		case "Crosstab":
			return new JetRptCTCrossTab();
		case "Chart":
			return new JetRptChartPlatform();
		case "ChartLegend":
			return new JetRptChartLegend();
		case "ChartPaper":
			return new JetRptChartPaper();
		case "Tabular":
			return new JetRptTabular();
		case "TabularCell":
			return new JetRptTabularCell();
		case "DataSet":
			return new JetRptDataSet();
		case "GMap":
			return new JetRptDataContainer("GMap");
		case "Parameter":
			return new JetRptObject(kind);
		default:
			return new JRObjectTemplate(kind);
		}
	}

	public String getKind() {
		return kind;
	}

	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public JetRptObject getParent() {
		return parent;
	}

	public Vector getChildren() {
		return children;
	}

	public int getIndexInChildren() {
		return parent == null ? -1 : parent.children.indexOf(this);
	}

	/** The property of that name, created empty on first use; a length (JetUnitNumber) for unit names. */
	public JetProperty nameToProperty(String name) {
		return props.computeIfAbsent(name, n -> n.matches(UNIT_NAMES) ? new JetUnitNumber() : new JetProperty());
	}

	/** The property's value, or null. */
	public String get(String name) {
		JetProperty p = props.get(name);
		return p == null ? null : p.get();
	}

	public int getInt(String name) {
		return nameToProperty(name).intValue();
	}

	public void set(String name, Object value) {
		nameToProperty(name).set(value == null ? null : value.toString());
	}

	/** A list property (kept as JSON array text); empty when unset. */
	public List<String> getList(String name) {
		List<String> list = new ArrayList<>();
		String v = get(name);
		if (v != null && !v.isEmpty()) {
			for (Object o : new JSONArray(v)) {
				list.add(String.valueOf(o));
			}
		}
		return list;
	}

	public void setList(String name, List<String> values) {
		set(name, values == null ? null : new JSONArray(values).toString());
	}

	/** The report this object belongs to, or null while it is detached. */
	public JetRptReport getReport() {
		JetRptObject o = this;
		while (o != null && !(o instanceof JetRptReport)) {
			o = o.parent;
		}
		return (JetRptReport) o;
	}

	/** Adds the child at pos (-1 or past the end: append); unnamed objects get unique names in the report. */
	public void add(int pos, JetRptObject child) {
		if (child.parent != null) {
			child.remove();
		}
		child.parent = this;
		children.add(pos < 0 || pos > children.size() ? children.size() : pos, child);
		JetRptReport report = getReport();
		if (report != null) {
			report.nameAll(child);
		}
	}

	/** Detaches this object from its parent. */
	public void remove() {
		if (parent != null) {
			parent.children.remove(this);
			parent = null;
		}
	}

	/** This object or a descendant with that instance name, or null. */
	public JetRptObject find(String name) {
		if (name == null) {
			return null;
		}
		if (name.equals(instName)) {
			return this;
		}
		for (JetRptObject c : children) {
			JetRptObject f = c.find(name);
			if (f != null) {
				return f;
			}
		}
		return null;
	}

	/** Adds every descendant (not this object) that is an instance of type to out, in tree order. */
	public void collect(Class<?> type, List out) {
		for (JetRptObject c : children) {
			if (type.isInstance(c)) {
				out.add(c);
			}
			c.collect(type, out);
		}
	}

	public JSONObject toJSONObject() {
		JSONObject p = new JSONObject();
		props.forEach((k, v) -> p.putOpt(k, v.get()));
		JSONArray ch = new JSONArray();
		for (JetRptObject c : children) {
			ch.put(c.toJSONObject());
		}
		return new JSONObject().put("kind", kind).putOpt("name", instName).put("props", p).put("children", ch);
	}

	public static JetRptObject fromJSON(JSONObject o) {
		JetRptObject x = create(o.getString("kind"));
		x.instName = o.optString("name", null);
		JSONObject p = o.getJSONObject("props");
		for (String k : p.keySet()) {
			x.set(k, p.get(k));
		}
		JSONArray ch = o.getJSONArray("children");
		for (int i = 0; i < ch.length(); i++) {
			x.add(-1, fromJSON(ch.getJSONObject(i)));
		}
		return x;
	}

	public String toString() {
		return kind + ":" + instName;
	}
}
