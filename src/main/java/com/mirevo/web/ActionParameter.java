package com.mirevo.web;

import java.io.Serializable;
import java.util.Properties;

/**
 * The name of an action and its named parameters, as sent to a service.
 */
public interface ActionParameter extends Serializable {

	String getActionName();

	/**
	 * @return the value (a String, String[], ID, JSON value, bean...), or null
	 */
	Object getParameter(String name);

	/**
	 * @return the table behind the parameters (changes to it change the parameters)
	 */
	Properties getAllParameters();
}
