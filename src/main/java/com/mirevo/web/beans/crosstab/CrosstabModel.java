package com.mirevo.web.beans.crosstab;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lays a window of crosstab data out as a grid for the browser. The grid starts with one row per column-header
 * level, each led by corner cells, then one row per data row: its header values, then its cell values. Each cell
 * is {"kind": "corner" | "colHeader" | "rowHeader" | "value", "value": ...}.
 */
public class CrosstabModel implements JSONObjectable {

	private final WebRptObject component;

	private final JSONObject data;

	private JSONArray grid;

	/**
	 * @param data the JSON of a {@link com.mirevo.web.beans.CrossDataResult}
	 */
	public CrosstabModel(WebRptObject component, JSONObject data) {
		this.component = component;
		this.data = data;
	}

	public void render() {
		JSONArray rowHeaders = data.getJSONArray("rowHeaders");
		JSONArray colHeaders = data.getJSONArray("colHeaders");
		JSONArray values = data.getJSONArray("values");
		int rowDepth = rowHeaders.length() == 0 ? 0 : rowHeaders.getJSONArray(0).length();
		int colDepth = colHeaders.length() == 0 ? 0 : colHeaders.getJSONArray(0).length();
		grid = new JSONArray();
		for (int level = 0; level < colDepth; level++) {
			JSONArray row = new JSONArray();
			for (int i = 0; i < rowDepth; i++) {
				row.put(cell("corner", ""));
			}
			for (int c = 0; c < colHeaders.length(); c++) {
				row.put(cell("colHeader", colHeaders.getJSONArray(c).get(level)));
			}
			grid.put(row);
		}
		for (int r = 0; r < values.length(); r++) {
			JSONArray row = new JSONArray();
			JSONArray headers = rowHeaders.getJSONArray(r);
			for (int i = 0; i < headers.length(); i++) {
				row.put(cell("rowHeader", headers.get(i)));
			}
			JSONArray cells = values.getJSONArray(r);
			for (int c = 0; c < cells.length(); c++) {
				row.put(cell("value", cells.get(c)));
			}
			grid.put(row);
		}
	}

	private static JSONObject cell(String kind, Object value) {
		return new JSONObject().put("kind", kind).put("value", value);
	}

	/**
	 * @return {"name": the component, "rowCount", "colCount": the totals of the data, "grid": the rows of cells}
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject().putOpt("name", component.getName()).put("grid", grid);
		return json.put("rowCount", data.opt("rowCount")).put("colCount", data.opt("colCount"));
	}
}
