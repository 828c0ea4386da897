package com.mirevo.web.beans;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request for the distinct values of one column of a component's data: where the column comes from, which page
 * of values, and the top or bottom N.
 */
public class ColumnValuesDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	public String getCompName() {
		return string("compName");
	}

	public String getColumn() {
		return string("column");
	}

	public String getDataSourceName() {
		return string("dataSourceName");
	}

	public String getQueryName() {
		return string("queryName");
	}

	public String getBusinessName() {
		return string("businessName");
	}

	/**
	 * @return the position of the first value to fetch
	 */
	public int getIndex() {
		return integer("index", 0);
	}

	/**
	 * @return the number of values to fetch
	 */
	public int getNum() {
		return integer("num", 0);
	}

	public int getValueType() {
		return integer("valueType", 0);
	}

	/**
	 * @return the java.sql.Types code of the column
	 */
	public int getSqlType() {
		return integer("sqlType", 0);
	}

	/**
	 * @return N of a top-N request; 0 or less when there is none
	 */
	public int getTopN() {
		return integer("topN", 0);
	}

	/**
	 * @return N of a bottom-N request; 0 or less when there is none
	 */
	public int getBottomN() {
		return integer("bottomN", 0);
	}

	/**
	 * @return the display pattern of the values, or null
	 */
	public String getFormat() {
		return string("format");
	}

	public static ColumnValuesDef parse(String source) throws JSONException {
		return parse(object(source));
	}

	public static ColumnValuesDef parse(JSONObject json) {
		ColumnValuesDef def = new ColumnValuesDef();
		def.read(json);
		return def;
	}
}
