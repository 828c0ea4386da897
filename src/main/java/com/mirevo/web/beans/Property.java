package com.mirevo.web.beans;

import com.mirevo.web.util.json.JSONObjectable;

import java.io.Serializable;
import java.util.Collection;

/**
 * One property of a component: its name, the component it belongs to, its value as text and, for an enumerated
 * property, the allowed values.
 */
public interface Property extends JSONObjectable, Serializable {

	String getName();

	/**
	 * @return the name of the component (which may itself be JSON text naming several parts)
	 */
	String getComponentName();

	String getStringValue();

	void setValue(String value);

	/**
	 * @return the allowed values (a mutable collection of Strings), or null when the property is not enumerated
	 */
	Collection getEnumerationSet();
}
