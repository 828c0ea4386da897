package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;

import java.io.Serializable;

/**
 * One CSS style that can be applied to a report.
 */
public interface ReportStyle extends JSONObjectable, Serializable {

	/**
	 * @return the style name; a name ending in "*" is not offered for export
	 */
	String getName();
}
