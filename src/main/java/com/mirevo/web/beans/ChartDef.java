package com.mirevo.web.beans;

/**
 * A chart component: the fields of its category, series and motion axes, besides the {@link ComponentDef} entries.
 */
public class ChartDef extends ComponentDef {

	private static final long serialVersionUID = 1L;

	/**
	 * @return the category field, or null
	 */
	public String getCategory() {
		return string("category");
	}

	/**
	 * @return the series field, or null
	 */
	public String getSeries() {
		return string("series");
	}

	/**
	 * @return the motion field, or null
	 */
	public String getMotionFiled() {
		return string("motionFiled");
	}
}
