package com.mirevo.web.modules.webreport.service.util;

import chart.ChartDefinition;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartDef;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.CrosstabDef;
import com.mirevo.web.beans.GMapDef;
import com.mirevo.web.beans.TableDef;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jet.dataengine.DataEngine;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.onTheFlyFormula.Scope;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.ObjectInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportset.JetRptDataSet;

/**
 * Converts the browser's component definitions into the engine's object descriptions, and an engine object back
 * into a definition. The entries of a definition and the engine properties they become, lists being JSON arrays of
 * column names ("column desc" in a sort, "column:sum|avg|count|min|max" for a measure):
 * <ul>
 * <li>TableDef: fields → Fields, groups → Groups, sort → Sort</li>
 * <li>CrosstabDef: rows → RowFields, columns → ColumnFields, measures → Measures</li>
 * <li>ChartDef: chartType → ChartType, category → Category, series → Series, motionFiled → Motion, measures →
 * Measures</li>
 * <li>GMapDef: location → Location, measures → Measures</li>
 * </ul>
 */
public final class ComponentDef2EngineInfo {

	/** Definition type → {engine property, entry, "list" or "text"}. */
	private static final Map<String, String[][]> ENTRIES = new HashMap<String, String[][]>();

	/** Engine kind → definition type. */
	private static final Map<String, String> TYPES = new HashMap<String, String>();

	static {
		ENTRIES.put("TableDef", new String[][] { { "Fields", "fields", "list" }, { "Groups", "groups", "list" }, { "Sort", "sort", "list" } });
		ENTRIES.put("CrosstabDef", new String[][] { { "RowFields", "rows", "list" }, { "ColumnFields", "columns", "list" },
				{ "Measures", "measures", "list" } });
		ENTRIES.put("ChartDef", new String[][] { { "ChartType", "chartType", "text" }, { "Category", "category", "text" }, { "Series", "series", "text" },
				{ "Motion", "motionFiled", "text" }, { "Measures", "measures", "list" } });
		ENTRIES.put("GMapDef", new String[][] { { "Location", "location", "text" }, { "Measures", "measures", "list" } });
		TYPES.put("Table", "TableDef");
		TYPES.put("Crosstab", "CrosstabDef");
		TYPES.put("Chart", "ChartDef");
		TYPES.put("GMap", "GMapDef");
	}

	private ComponentDef2EngineInfo() {
	}

	public static CrosstableInfo getCrosstableInfo(CrosstabDef def, Scope scope) throws WRException {
		return (CrosstableInfo) fill(new CrosstableInfo(), def, scope);
	}

	public static ChartDefinition getChartDefinition(ChartDef def, Scope scope) throws WRException {
		ObjectInfo info = fill(new ObjectInfo(), def, scope);
		ChartDefinition chart = new ChartDefinition();
		chart.setChartType(def.toJSONObject().optString("chartType", "bar"));
		for (Object m : new JSONArray(info.getProperties().getOrDefault("Measures", "[]").toString())) {
			chart.getMeasures().add(m.toString());
		}
		return chart;
	}

	/**
	 * @return the group of a chart axis, or null for no column
	 */
	public static GroupInfo getGroupInfo(String column) {
		return column == null ? null : new GroupInfo(column);
	}

	public static TableInfo getTableInfo(TableDef def, Scope scope, Object unused) throws WRException {
		return (TableInfo) fill(new TableInfo(), def, scope);
	}

	public static GMapInfo getGMapInfo(GMapDef def, Scope scope, Object unused) throws WRException {
		return (GMapInfo) fill(new GMapInfo(), def, scope);
	}

	/**
	 * Sets the engine properties of the definition's entries (see the class comment) on the info.
	 * 
	 * @param scope the columns the lists may name, or null for no check
	 * @throws WRException 1 for a column out of the scope
	 */
	public static ObjectInfo fill(ObjectInfo info, ComponentDef def, Scope scope) throws WRException {
		JSONObject json = def.toJSONObject();
		for (String[] e : ENTRIES.get(def.getComponentType())) {
			if (e[2].equals("text")) {
				info.setProperty(e[0], json.optString(e[1], null));
				continue;
			}
			List<String> values = new ArrayList<String>();
			JSONArray a = json.optJSONArray(e[1]);
			for (int i = 0; a != null && i < a.length(); i++) {
				String column = a.getString(i).split("[:\\s]")[0];
				if (scope != null && !column.equals("*") && !scope.getColumnNames().contains(column)) {
					throw new WRException(1, "No column " + column);
				}
				values.add(a.getString(i));
			}
			info.setList(e[0], values);
		}
		return info;
	}

	/**
	 * @return the definition of a table, crosstab, chart or map: its entries, data set, title and style
	 * @throws WRException 524301 for another kind of object
	 */
	public static ComponentDef toComponentDef(JetRptObject o) throws WRException {
		String type = TYPES.get(o.getKind());
		if (type == null) {
			throw new WRException(524301, o.getKind());
		}
		JSONObject json = new JSONObject().put("componentType", type);
		for (String[] e : ENTRIES.get(type)) {
			json.putOpt(e[1], e[2].equals("text") ? o.get(e[0]) : new JSONArray(o.getList(e[0])));
		}
		JetRptDataSet ds = DataEngine.dataSetOf(o);
		if (ds != null) {
			json.put("dataSourceName", ds.get("DataSource")).put("queryName", ds.get("Query")).put("businessName", ds.get("BusinessView"));
			json.put("dataSourceType", ds.getInt("DataSourceType"));
		}
		JetRptObject title = ((JetRptDataContainer) o).getTitleObject();
		if (title != null) {
			json.put("title", new JSONObject().put("realValue", new JSONArray().put(title.get("Text"))));
		}
		if (o.get("Style") != null) {
			json.put("style", o.get("Style") + "<CSS>");
		}
		return ComponentDef.parse(json);
	}
}
