package com.mirevo.web.beans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The distinct values of a column, each written with its canonical text ("value") and its display text
 * ("display"), which follows the format pattern where one is set.
 */
public class ValueDataResult extends DataResult {

	private static final long serialVersionUID = 1L;

	private final ArrayList<Object> values;

	private int sqlType;

	private int valueType;

	private String format;

	public ValueDataResult(List<?> values) {
		this.values = new ArrayList<Object>(values);
	}

	/**
	 * @param sqlType the java.sql.Types code of the column
	 */
	public void setSqlType(int sqlType) {
		this.sqlType = sqlType;
	}

	public void setValueType(int valueType) {
		this.valueType = valueType;
	}

	/**
	 * @param format a date or decimal pattern, or null
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	private String display(Object v) {
		if (format != null && format.length() > 0) {
			if (v instanceof Date) {
				SimpleDateFormat df = new SimpleDateFormat(format, getLocale());
				df.setTimeZone(getTimeZone());
				return df.format((Date) v);
			}
			if (v instanceof Number) {
				return new DecimalFormat(format, DecimalFormatSymbols.getInstance(getLocale())).format(v);
			}
		}
		return String.valueOf(format(v));
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONArray array = new JSONArray();
		for (Object v : values) {
			array.put(new JSONObject().put("value", String.valueOf(v)).put("display", display(v)));
		}
		return new JSONObject().put("sqlType", sqlType).put("valueType", valueType).put("values", array);
	}
}
