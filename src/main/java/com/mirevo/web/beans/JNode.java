package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONObjectable;

import java.util.Collection;

/**
 * A node of a resource or data-source tree: folders, reports, data sources, queries, business views and their
 * columns. Its text form is the JSON of the tree below it.
 */
public interface JNode extends ResultObject, JSONObjectable {

	/**
	 * @return the child nodes (JNodes)
	 */
	Collection getChildren();

	String getName();

	String getInstName();

	String getQueryName();

	String getDataSourceName();

	/**
	 * @return the node kind, e.g. {@link ResourceTypes#FOLDER}'s intType()
	 */
	int getType();
}
