package jet.reportset;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.dataengine.Catalog;
import jet.report.JetRptObject;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the engine's report set (a report document): its reports (sheets), data sets and
 * parameters over one catalog. It is saved as JSON text in a file with the extension ".cls".
 */
public class JetRptReportSet {
	public static final String EXTENSION = ".cls";

	private final String name;
	private final Catalog catalog;
	private final List<JetRptReport> reports = new ArrayList<>();
	private final List<JetRptDataSet> dataSets = new ArrayList<>();
	private final List<JetRptObject> parameters = new ArrayList<>();
	private JetRptReport current;

	public JetRptReportSet(String name, Catalog catalog) {
		this.name = name;
		this.catalog = catalog;
	}

	public String getName() {
		return name;
	}

	/** The catalog the report set's data sets read (the business universe). */
	public Catalog getUniverse() {
		return catalog;
	}

	public List<JetRptReport> getReports() {
		return reports;
	}

	/** Adds a new empty report (see JetRptReport.create) and makes it current if none is. */
	public JetRptReport addReport(String sheet) {
		return addReport(JetRptReport.create(sheet));
	}

	public JetRptReport addReport(JetRptReport report) {
		report.reportSet = this;
		reports.add(report);
		if (current == null) {
			current = report;
		}
		return report;
	}

	public JetRptReport getCurReport() {
		return current;
	}

	public void setCurReport(String sheet) {
		current = (JetRptReport) nameToObject(sheet);
	}

	/** The report of that sheet name, or null. */
	public Object nameToObject(String sheet) {
		for (JetRptReport r : reports) {
			if (r.getInstName().equals(sheet)) {
				return r;
			}
		}
		return null;
	}

	public List<JetRptDataSet> getDataSets() {
		return dataSets;
	}

	public DataSet getDataSet(String dsName) {
		for (JetRptDataSet d : dataSets) {
			if (d.getInstName().equals(dsName)) {
				return d;
			}
		}
		return null;
	}

	public void addDataSet(JetRptDataSet ds) {
		dataSets.add(ds);
	}

	/** The parameters: objects of kind Parameter with properties Type (java.sql.Types), Column and list Values. */
	public List<JetRptObject> getParameters() {
		return parameters;
	}

	/** The parameter of that name, ignoring case, or null. */
	public JetRptObject getParameter(String paramName) {
		for (JetRptObject p : parameters) {
			if (p.getInstName().equalsIgnoreCase(paramName)) {
				return p;
			}
		}
		return null;
	}

	/** Upper-case parameter name to current values, as the expressions read them. */
	public Map<String, List<String>> getParameterValues() {
		Map<String, List<String>> m = new HashMap<>();
		for (JetRptObject p : parameters) {
			m.put(p.getInstName().toUpperCase(), p.getList("Values"));
		}
		return m;
	}

	public JSONObject toJSONObject() {
		JSONObject o = new JSONObject().put("name", name).put("catalog", catalog.getQualifyName());
		o.putOpt("current", current == null ? null : current.getInstName());
		o.put("parameters", array(parameters)).put("datasets", array(dataSets)).put("reports", array(reports));
		return o;
	}

	public static JetRptReportSet fromJSON(JSONObject o) {
		JetRptReportSet s = new JetRptReportSet(o.getString("name"), Catalog.forName(o.getString("catalog")));
		for (Object p : o.getJSONArray("parameters")) {
			s.parameters.add(JetRptObject.fromJSON((JSONObject) p));
		}
		for (Object d : o.getJSONArray("datasets")) {
			s.dataSets.add((JetRptDataSet) JetRptObject.fromJSON((JSONObject) d));
		}
		for (Object r : o.getJSONArray("reports")) {
			s.addReport((JetRptReport) JetRptObject.fromJSON((JSONObject) r));
		}
		if (o.has("current")) {
			s.setCurReport(o.getString("current"));
		}
		return s;
	}

	public void save(File file) throws IOException {
		file.getAbsoluteFile().getParentFile().mkdirs();
		Files.write(file.toPath(), toJSONObject().toString(1).getBytes(StandardCharsets.UTF_8));
	}

	public static JetRptReportSet load(File file) throws IOException {
		return fromJSON(new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)));
	}

	private static JSONArray array(List<? extends JetRptObject> l) {
		JSONArray a = new JSONArray();
		for (JetRptObject o : l) {
			a.put(o.toJSONObject());
		}
		return a;
	}
}
