package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The data of a chart: its categories, its series, and the values of each series (one list per series, one value
 * per category).
 */
public class ChartDataResult extends DataResult {

	private static final long serialVersionUID = 1L;

	private final ArrayList<Object> categories;

	private final ArrayList<Object> series;

	private final ArrayList<List<?>> values;

	public ChartDataResult(List<?> categories, List<?> series, List<? extends List<?>> values) {
		this.categories = new ArrayList<Object>(categories);
		this.series = new ArrayList<Object>(series);
		this.values = new ArrayList<List<?>>(values);
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject().put("categories", formatAll(categories)).put("series", formatAll(series));
		return json.put("values", formatAll(values));
	}
}
