package com.mirevo.webos;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.TableDataResult;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import jet.dataengine.Catalog;

/**
 * Stand-in for a dashboard of the web-desktop server, kept in memory: its resource path, its name and its gadgets,
 * one component per layout cell ("lc1", "lc2"...), each the JSON of its component ("type", "name", ...). A new
 * dashboard holds one table gadget that shows the sample catalog.
 */
final class Dashboard {

	final String path;

	final String name;

	private final Map<String, JSONObject> gadgets = new LinkedHashMap<String, JSONObject>();

	Dashboard(String path, String name) {
		this.path = path;
		this.name = name;
		Catalog catalog = Catalog.getDefault();
		add("Table", new JSONObject().put("catalog", catalog.getQualifyName())
				.put("columns", catalog.getColumnNames()).put("rowHeight", 20));
	}

	/**
	 * Adds a gadget in a new layout cell; its component is named after its type and how many of that type there are.
	 *
	 * @return the component
	 */
	JSONObject add(String type, JSONObject comp) {
		int n = 1;
		for (JSONObject g : gadgets.values()) {
			n += type.equals(g.getString("type")) ? 1 : 0;
		}
		String lcid = "lc" + (gadgets.size() + 1);
		gadgets.put(lcid, comp.put("type", type).put("name", type + n).put("lcid", lcid));
		return comp;
	}

	/**
	 * @return the component named comp in the layout cell lcid; 65538 when there is none
	 */
	JSONObject component(String lcid, String comp) {
		JSONObject g = lcid == null ? null : gadgets.get(lcid);
		if (g == null || !g.getString("name").equals(comp)) {
			throw new WRException(65538, path + ": " + lcid + "/" + comp);
		}
		return g;
	}

	/**
	 * @return the dashboard as the client gets it: dsbid, path, name and gadgets
	 */
	KVMapDef toDef(String dsbid) {
		KVMapDef def = new KVMapDef();
		def.put("dsbid", dsbid);
		def.put("path", path);
		def.put("name", name);
		def.put("gadgets", new JSONArray(gadgets.values()));
		return def;
	}

	/**
	 * @param rowCnt the number of rows; negative for all the rest
	 * @return the rows of a table component from rowPos on, its columns taken from its catalog
	 */
	static TableDataResult rows(JSONObject table, int rowPos, int rowCnt) {
		if (!"Table".equals(table.getString("type"))) {
			throw new WRException(524301, table.getString("type"));
		}
		Catalog catalog = Catalog.forName(table.getString("catalog"));
		List<String> columns = new ArrayList<String>();
		for (Object c : table.getJSONArray("columns")) {
			columns.add(c.toString());
		}
		int[] index = new int[columns.size()];
		for (int i = 0; i < index.length; i++) {
			index[i] = catalog.getColumnNames().indexOf(columns.get(i));
		}
		List<Object[]> all = catalog.getRows();
		int from = Math.max(0, Math.min(rowPos, all.size()));
		int to = rowCnt < 0 ? all.size() : Math.min(all.size(), from + rowCnt);
		List<List<Object>> rows = new ArrayList<List<Object>>();
		for (Object[] row : all.subList(from, to)) {
			Object[] cells = new Object[index.length];
			for (int i = 0; i < index.length; i++) {
				cells[i] = index[i] < 0 ? null : row[index[i]];
			}
			rows.add(Arrays.asList(cells));
		}
		return new TableDataResult(columns, rows, to >= all.size());
	}
}
