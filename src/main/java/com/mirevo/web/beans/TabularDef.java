/*
 * Describes a layout grid of colNum by rowNum units, the widths and heights of its columns and
 * rows as fractions, and its cells, and converts all of this to and from JSON. The two-number
 * constructor builds an even grid; the one that takes a list keeps the cells as given and leaves
 * the size arrays null until they are set. parse rebuilds each cell through TabularCellDef.parse
 * before the grid, then fills in the sizes and the instance name.
 */
package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The wizard's layout grid: its columns and rows, their widths and heights as fractions, and its cells. The
 * service gives it back with the instance names of the created tabular and cells.
 */
public class TabularDef implements ResultObject, JSONObjectable {

	private static final long serialVersionUID = 1L;

	private final int colNum;

	private final int rowNum;

	private final ArrayList<TabularCellDef> cells = new ArrayList<TabularCellDef>();

	private double[] colsWidth;

	private double[] rowsHeight;

	private String instanceName;

	/**
	 * A regular grid: one cell per column and row, all columns and rows of equal size.
	 */
	public TabularDef(int colNum, int rowNum) {
		// Delegates with an empty list, so the loop below adds every cell; a negative count throws
		// NegativeArraySizeException.
		this(colNum, rowNum, new ArrayList<TabularCellDef>());
		colsWidth = new double[colNum];
		rowsHeight = new double[rowNum];
		Arrays.fill(colsWidth, 1.0 / colNum);
		Arrays.fill(rowsHeight, 1.0 / rowNum);
		for (int row = 0; row < rowNum; row++) {
			for (int col = 0; col < colNum; col++) {
				// Numbers cells row by row: in a 3 by 2 grid, the cell at column 1, row 1 gets
				// index 1*3+1 = 4, width 1/3 and height 1/2.
				cells.add(new TabularCellDef(row * colNum + col, col, row, 1.0 / colNum, 1.0 / rowNum, 1, 1));
			}
		}
	}

	/**
	 * @param cells the TabularCellDefs
	 */
	public TabularDef(int colNum, int rowNum, List cells) {
		this.colNum = colNum;
		this.rowNum = rowNum;
		// Casts each element, so an element that is not a TabularCellDef throws
		// ClassCastException.
		for (Object cell : cells) {
			this.cells.add((TabularCellDef) cell);
		}
	}

	public List<TabularCellDef> getCells() {
		return cells;
	}

	public void setColsWidth(double[] widths) {
		colsWidth = widths;
	}

	public void setRowsHeight(double[] heights) {
		rowsHeight = heights;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject().put("colNum", colNum).put("rowNum", rowNum);
		JSONArray array = new JSONArray();
		for (TabularCellDef cell : cells) {
			array.put(cell.toJSONObject());
		}
		json.put("cells", array);
		// Leaves a null size array out of the JSON instead of writing JSON null.
		json.putOpt("colsWidth", colsWidth == null ? null : new JSONArray(colsWidth));
		json.putOpt("rowsHeight", rowsHeight == null ? null : new JSONArray(rowsHeight));
		return json.putOpt("instanceName", instanceName);
	}

	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			return getClass().getName() + '@' + Integer.toHexString(hashCode());
		}
	}

	public static TabularDef parse(String source) throws JSONException {
		return parse(JSONBean.object(source));
	}

	public static TabularDef parse(JSONObject json) throws JSONException {
		List<TabularCellDef> cells = new ArrayList<TabularCellDef>();
		JSONArray array = json.optJSONArray("cells");
		for (int i = 0; array != null && i < array.length(); i++) {
			cells.add(TabularCellDef.parse(array.getJSONObject(i)));
		}
		TabularDef def = new TabularDef(json.getInt("colNum"), json.getInt("rowNum"), cells);
		def.colsWidth = doubles(json.optJSONArray("colsWidth"));
		def.rowsHeight = doubles(json.optJSONArray("rowsHeight"));
		def.instanceName = json.optString("instanceName", null);
		return def;
	}

	/**
	 * Returns null for an absent array so the field stays unset; an element that is not a number
	 * throws JSONException.
	 */
	private static double[] doubles(JSONArray array) throws JSONException {
		if (array == null) {
			return null;
		}
		double[] values = new double[array.length()];
		for (int i = 0; i < values.length; i++) {
			values[i] = array.getDouble(i);
		}
		return values;
	}
}
