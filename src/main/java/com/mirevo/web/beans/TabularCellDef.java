package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * One cell of the wizard's layout grid: its position and span in grid units, its size as a fraction of the
 * table's width and height, its horizontal alignment and, once created, its instance name.
 */
public class TabularCellDef implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	private final int index;

	private final int colIndex;

	private final int rowIndex;

	private final double width;

	private final double height;

	private int colSpan;

	private final int rowSpan;

	private int alignment;

	private String instanceName;

	public TabularCellDef(int colIndex, int rowIndex, double width, double height) {
		this(-1, colIndex, rowIndex, width, height, 1, 1);
	}

	/**
	 * @param index the index of the cell in the engine's tabular, or -1
	 */
	public TabularCellDef(int index, int colIndex, int rowIndex, double width, double height, int colSpan, int rowSpan) {
		this.index = index;
		this.colIndex = colIndex;
		this.rowIndex = rowIndex;
		this.width = width;
		this.height = height;
		this.colSpan = colSpan;
		this.rowSpan = rowSpan;
	}

	public int getColIndex() {
		return colIndex;
	}

	public int getRowIndex() {
		return rowIndex;
	}

	public int getColSpan() {
		return colSpan;
	}

	public void setColSpan(int colSpan) {
		this.colSpan = colSpan;
	}

	public int getRowSpan() {
		return rowSpan;
	}

	public double getWidth() {
		return width;
	}

	public double getHeight() {
		return height;
	}

	/**
	 * @return an index into the horizontal alignment names of the engine
	 */
	public int getAlignment() {
		return alignment;
	}

	public String getInstanceName() {
		return instanceName;
	}

	public void setInstanceName(String instanceName) {
		this.instanceName = instanceName;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject().put("index", index).put("colIndex", colIndex).put("rowIndex", rowIndex);
		json.put("width", width).put("height", height).put("colSpan", colSpan).put("rowSpan", rowSpan);
		return json.put("alignment", alignment).putOpt("instanceName", instanceName);
	}

	static TabularCellDef parse(JSONObject json) throws JSONException {
		TabularCellDef cell = new TabularCellDef(json.optInt("index", -1), json.getInt("colIndex"), json.getInt("rowIndex"),
				json.getDouble("width"), json.getDouble("height"), json.optInt("colSpan", 1), json.optInt("rowSpan", 1));
		cell.alignment = json.optInt("alignment");
		cell.instanceName = json.optString("instanceName", null);
		return cell;
	}
}
