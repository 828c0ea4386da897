package com.mirevo.web.beans;

import com.mirevo.web.ResultObject;
import com.mirevo.web.util.json.JSONObjectable;

import java.util.Collection;

/**
 * A description of a report: its path, its catalog, its sheets with their parameters, and the data resources it
 * can use.
 */
public interface ReportInfo extends ResultObject, JSONObjectable {

	/**
	 * @return the path of the report
	 */
	String getReportName();

	/**
	 * @return the path of the catalog
	 */
	String getCatalogName();

	/**
	 * @return the tree of the data resources of the catalog, or null
	 */
	JNode getAvailableResource();

	Collection<SheetInfo> getSheetInfos();

	/**
	 * @param full true to have the JSON form hold the sheets and the resource tree as well as the names
	 */
	void setFullInfo(boolean full);
}
