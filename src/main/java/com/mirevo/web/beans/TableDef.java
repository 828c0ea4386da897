package com.mirevo.web.beans;

/**
 * A table component; its columns and groups are entries of the definition.
 */
public class TableDef extends ComponentDef {

	private static final long serialVersionUID = 1L;
}
