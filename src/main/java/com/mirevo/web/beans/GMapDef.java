package com.mirevo.web.beans;

/**
 * A map component; its location and value fields are entries of the definition.
 */
public class GMapDef extends ComponentDef {

	private static final long serialVersionUID = 1L;
}
