/*
 * Holds a report's path, its catalog path, an optional resource tree and a copy of its sheets, and
 * turns them into JSON for the browser. The JSON always has the key "reportName" and the key
 * "catalogName" unless that value is null. The sheets and the tree are added only after
 * setFullInfo(true); the tree is left out when it is null.
 */
package com.mirevo.web.beans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The description of a report as the service gives it.
 */
public class ReportInfoImpl implements ReportInfo {

	private static final long serialVersionUID = 1L;

	private final String reportName;

	private final String catalogName;

	private final JNode availableResource;

	private final ArrayList<SheetInfo> sheetInfos;

	private boolean fullInfo;

	public ReportInfoImpl(String reportName, String catalogName, JNode availableResource, Collection<SheetInfo> sheetInfos) {
		this.reportName = reportName;
		this.catalogName = catalogName;
		this.availableResource = availableResource;
		// Copies the given sheets, so later changes to the caller's collection don't reach this
		// object; a null collection throws NullPointerException.
		this.sheetInfos = new ArrayList<SheetInfo>(sheetInfos);
	}

	@Override
	public String getReportName() {
		return reportName;
	}

	@Override
	public String getCatalogName() {
		return catalogName;
	}

	/**
	 * @return a resource definition of the catalog
	 */
	public ResourceDef getCatalogResourceDef() {
		// Builds a new definition on each call, holding only the catalog path.
		ResourceDef def = new ResourceDef();
		def.setPath(catalogName);
		return def;
	}

	@Override
	public JNode getAvailableResource() {
		return availableResource;
	}

	@Override
	public Collection<SheetInfo> getSheetInfos() {
		return sheetInfos;
	}

	@Override
	public void setFullInfo(boolean full) {
		fullInfo = full;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// putOpt skips a null value, so a missing name leaves the key out instead of writing JSON
		// null.
		json.putOpt("reportName", reportName);
		json.putOpt("catalogName", catalogName);
		if (fullInfo) {
			JSONArray sheets = new JSONArray();
			for (SheetInfo sheet : sheetInfos) {
				sheets.put(sheet.toJSONObject());
			}
			json.put("sheetInfos", sheets);
			if (availableResource != null) {
				json.put("availableResource", availableResource.toJSONObject());
			}
		}
		return json;
	}
}
