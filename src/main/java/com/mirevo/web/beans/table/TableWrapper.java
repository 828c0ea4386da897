package com.mirevo.web.beans.table;

import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of a table as the browser draws it: its rows of cells, the page number and, on the last page, the
 * number of pages.
 */
public class TableWrapper implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	private boolean invisible;

	private int pageIndex;

	private int totalPage = -1;

	private final ArrayList<List<?>> rows = new ArrayList<List<?>>();

	public void setInvisible(boolean invisible) {
		this.invisible = invisible;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	/**
	 * @param cells the cells of the row (JSON-able values)
	 */
	public void addRow(List<?> cells) {
		rows.add(cells);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject().put("invisible", invisible).put("pageIndex", pageIndex);
		return json.put("totalPage", totalPage).put("rows", new JSONArray(rows));
	}
}
