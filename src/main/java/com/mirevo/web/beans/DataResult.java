package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONArray;
import org.json.JSONObject;

import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Base of the data results of the engine. Before it is written, the web tier sets the user's locale and time
 * zone; dates are written as text in those, other values as they are.
 */
public abstract class DataResult implements ResultObject, JSONObjectable {

	private static final long serialVersionUID = 1L;

	private Locale locale = Locale.getDefault();

	private TimeZone timeZone = TimeZone.getDefault();

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	protected Locale getLocale() {
		return locale;
	}

	protected TimeZone getTimeZone() {
		return timeZone;
	}

	/**
	 * @return a date (java.sql Date, Time or Timestamp, or java.util.Date) as text in the locale and time zone; a
	 *         calendar date (java.sql.Date) is not shifted to the zone. Null gives JSON null, other values are
	 *         returned as they are.
	 */
	protected Object format(Object value) {
		if (value == null) {
			return JSONObject.NULL;
		}
		if (!(value instanceof Date)) {
			return value;
		}
		DateFormat df;
		if (value instanceof java.sql.Date) {
			return DateFormat.getDateInstance(DateFormat.MEDIUM, locale).format((Date) value);
		} else if (value instanceof java.sql.Time) {
			df = DateFormat.getTimeInstance(DateFormat.MEDIUM, locale);
		} else {
			df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale);
		}
		df.setTimeZone(timeZone);
		return df.format((Date) value);
	}

	/**
	 * @return the values through {@link #format(Object)}; a value that is itself a List becomes a nested array
	 */
	protected JSONArray formatAll(List<?> values) {
		JSONArray array = new JSONArray();
		for (Object v : values) {
			array.put(v instanceof List ? formatAll((List<?>) v) : format(v));
		}
		return array;
	}
}
