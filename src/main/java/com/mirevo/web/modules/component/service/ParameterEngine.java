package com.mirevo.web.modules.component.service;

import com.mirevo.web.WRException;

import java.util.Map;

/**
 * Applies submitted values to the parameters of a report.
 */
public interface ParameterEngine {

	/**
	 * Stages the values of the report's parameters among the given ones (names match ignoring case; others are
	 * skipped).
	 * 
	 * @param values parameter name to its values (none: all values)
	 * @return the names, as the report spells them, of the parameters staged; empty when none
	 */
	String[] interactive(Map<String, String[]> values) throws WRException;
}
