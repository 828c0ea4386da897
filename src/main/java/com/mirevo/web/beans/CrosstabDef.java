package com.mirevo.web.beans;

/**
 * A crosstab component; its rows, columns and summaries are entries of the definition.
 */
public class CrosstabDef extends ComponentDef {

	private static final long serialVersionUID = 1L;
}
