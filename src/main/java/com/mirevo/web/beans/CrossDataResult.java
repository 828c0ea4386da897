package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A window of crosstab data: the header values of each row and of each column in the window, the cell values (one
 * list per row), and the total numbers of rows and columns. Its JSON is the input of
 * {@link com.mirevo.web.beans.crosstab.CrosstabModel}.
 */
public class CrossDataResult extends DataResult {

	private static final long serialVersionUID = 1L;

	private final ArrayList<List<?>> rowHeaders;

	private final ArrayList<List<?>> colHeaders;

	private final ArrayList<List<?>> values;

	private final int rowCount;

	private final int colCount;

	/**
	 * @param rowHeaders for each row, its header values from the outer to the inner dimension
	 * @param colHeaders for each column, its header values from the outer to the inner dimension
	 */
	public CrossDataResult(List<? extends List<?>> rowHeaders, List<? extends List<?>> colHeaders,
			List<? extends List<?>> values, int rowCount, int colCount) {
		this.rowHeaders = new ArrayList<List<?>>(rowHeaders);
		this.colHeaders = new ArrayList<List<?>>(colHeaders);
		this.values = new ArrayList<List<?>>(values);
		this.rowCount = rowCount;
		this.colCount = colCount;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject().put("rowHeaders", formatAll(rowHeaders)).put("colHeaders", formatAll(colHeaders));
		return json.put("values", formatAll(values)).put("rowCount", rowCount).put("colCount", colCount);
	}
}
