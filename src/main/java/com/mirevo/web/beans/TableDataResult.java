package com.mirevo.web.beans;

import com.mirevo.web.util.BinaryDataMap;
import com.mirevo.web.vfs.VFile;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of table rows: the column names, the rows (lists of cell values), whether the data ends with this page,
 * and the binary values (images) that cells refer to by ID.
 */
public class TableDataResult extends DataResult {

	private static final long serialVersionUID = 1L;

	private final ArrayList<String> columns;

	private final ArrayList<List<?>> rows;

	private final boolean lastRows;

	private final BinaryDataMap binaryDataMap = new BinaryDataMap();

	private transient VFile vf;

	public TableDataResult(List<String> columns, List<? extends List<?>> rows, boolean lastRows) {
		this.columns = new ArrayList<String>(columns);
		this.rows = new ArrayList<List<?>>(rows);
		this.lastRows = lastRows;
	}

	public List<String> getColumns() {
		return columns;
	}

	/**
	 * @return true when no row follows the rows of this page
	 */
	public boolean isLastRows() {
		return lastRows;
	}

	public BinaryDataMap getBinaryDataMap() {
		return binaryDataMap;
	}

	/**
	 * @param vf the virtual folder (of a dashboard gadget) where the browser finds the binary values
	 */
	public void setVF(VFile vf) {
		this.vf = vf;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject().put("columns", columns).put("rows", formatAll(rows));
		json.put("lastRows", lastRows);
		return json.putOpt("vf", vf == null ? null : vf.getPath());
	}
}
