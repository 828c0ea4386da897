package com.mirevo.web.beans.table;

import com.mirevo.web.beans.WebRptObject;
import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * The browser's layout model of a table: the table's template and the size of the area the browser shows it in.
 * A table whose template has "fixedHeight" keeps its designed "height" (pixels) as its client height; a table
 * with "invisible" is not shown at all. Rows are "rowHeight" pixels high (20 when the template does not say).
 */
public class TableObject implements JSONObjectable, Serializable {

	private static final long serialVersionUID = 1L;

	private final WebRptObject component;

	private final int cdnHeight;

	private int clientWidth;

	private int clientHeight;

	public TableObject(WebRptObject component) {
		this.component = component;
		cdnHeight = Boolean.TRUE.equals(component.get("fixedHeight")) ? number("height", 0) : -1;
		clientHeight = cdnHeight < 0 ? 0 : cdnHeight;
	}

	private int number(String key, int dflt) {
		Object v = component.get(key);
		return v instanceof Number ? ((Number) v).intValue() : dflt;
	}

	public WebRptObject getComponent() {
		return component;
	}

	public void setClientWidth(int width) {
		clientWidth = width;
	}

	public int getClientHeight() {
		return clientHeight;
	}

	public void setClientHeight(int height) {
		clientHeight = height;
	}

	/**
	 * @return the designed height of a fixed-height table, or -1
	 */
	public int getCDNHeight() {
		return cdnHeight;
	}

	public boolean isInvisible() {
		return Boolean.TRUE.equals(component.get("invisible"));
	}

	/**
	 * @return the number of rows that fit the client height (at least 1; 20 while the height is unknown)
	 */
	public int getRowsPerPage() {
		return clientHeight <= 0 ? 20 : Math.max(1, clientHeight / number("rowHeight", 20));
	}

	/**
	 * @return the template with "clientWidth" and "clientHeight" added
	 */
	@Override
	public JSONObject toJSONObject() throws JSONException {
		return component.toJSONObject().put("clientWidth", clientWidth).put("clientHeight", clientHeight);
	}
}
