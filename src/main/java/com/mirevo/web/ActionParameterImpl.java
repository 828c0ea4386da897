/*
 * Keeps an action's name and its parameters in one Properties table, which getAllParameters
 * returns as is, so edits through either path show in getParameter.
 */
package com.mirevo.web;

import java.util.Properties;

/**
 * Parameters kept in a table; a null value removes the name.
 */
public class ActionParameterImpl implements ActionParameter {

	private static final long serialVersionUID = 1L;

	private final String actionName;

	private final Properties params = new Properties();

	public ActionParameterImpl(String actionName) {
		this.actionName = actionName;
	}

	@Override
	public String getActionName() {
		return actionName;
	}

	@Override
	public Object getParameter(String name) {
		return params.get(name);
	}

	public void setParameter(String name, Object value) {
		// Properties, being a Hashtable, rejects null values, so a null value removes the name
		// instead.
		if (value == null) {
			params.remove(name);
		} else {
			params.put(name, value);
		}
	}

	@Override
	public Properties getAllParameters() {
		return params;
	}
}
