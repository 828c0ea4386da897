/*
 * Declares the local web report calls on opened reports and their channels, plus some that need
 * neither, such as getSupportedFontNames, getAvailablePrinters and getLicenseInfo. Calls on a
 * report pass the window ID as reportID together with a channel ID; the window's refresh does so
 * for each of its report channels. RemoteWebReportService offers the same calls over RMI.
 */
package com.mirevo.web.modules.webreport;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.util.ID;

import java.util.Properties;

import jet.dataservice.api.adapter.AdapterInfo;
import jet.server.service.ManagedService;

/**
 * The web report service: reports opened in a window (reportID is always the window ID) and its channels. Errors
 * come back in the Result, not as checked exceptions.
 */
public interface WebReportService extends ManagedService {

	/**
	 * closeReportChannel, createReport, doAction, openReport and refresh return an ActionResult;
	 * every other call returns a Result.
	 */
	ActionResult closeReportChannel(ID reportID, ID channelID);

	/**
	 * createReport and openReport take no channel ID: they are given the window ID, the user and
	 * the action parameters.
	 */
	ActionResult createReport(ID windowID, UserInfo userInfo, ActionParameter actionParameter);

	ActionResult doAction(ID reportID, ID channelID, ActionParameter actionParameter);

	Result getChartData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo chartDataReq);

	Result getComponent(ID reportID, ID channelID, String compName, String dcName);

	Result getComponentProperties(ID reportID, ID channelID, String compName, String compType, Property... property);

	Result getCrosstabData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo ctDataReq);

	Result getDocumentInfos(String userID);

	Result getLinkDef(ID reportID, ID channelID, String compName, int... angles);

	Result getLinkAnchorDef(ID reportID, ID channelID, String compName);

	Result getParameters(ID reportID, ID channelID, String name);

	Result getReportInfo(ID reportID, ID channelID, Properties options);

	/**
	 * This overload is keyed by resource definitions and user info rather than by the IDs of an
	 * opened channel.
	 */
	Result getReportInfo(ResourceDef reportDef, ResourceDef channelDef, UserInfo userInfo);

	Result getReportResource(ID reportID, ID channelID, String resName, int resType);

	Result getComponentUsedResource(ID reportID, ID channelID, String compName, String compType);

	Result getResourceRealPath(ID reportID, ID channelID, String resName, int resType);

	Result getServerResourceTree(String userID, String path, String viewAction, boolean recursive, int resFilter);

	Result getSupportedFontNames();

	Result getSupportedReportStyles();

	Result getAvailablePrinters();

	Result getTableData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo tabDataReq);

	ActionResult openReport(ID windowID, UserInfo userInfo, ActionParameter actionParameter);

	/**
	 * ReportWindowImpl.refresh calls this once per report of the window, with the window ID and
	 * that report's channel ID, and does not look at the ActionResult.
	 */
	ActionResult refresh(ID reportID, ID channelID);

	Result setParameter(ID reportID, ID channelID, String paramName, String paramValue, String[] paramValues);

	Result getServerSideDisplayMode();

	Result getDetailDef(ID reportID, ID channelID, String compName, DetailDef ddReq);

	Result getColumnValues(ID reportID, ID channelID, String compName, String dcName, AdapterInfo tabDataReq);

	Result getChannelRelations(ID reportID, ID channelID);

	Result getSystemFieldValue(ID reportID, ID channelID, String name);

	Result getParamFieldValue(ID reportID, ID channelID, String name);

	Result getLicenseInfo();

	Result getGoogleMapData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo gmapDataReq);
}
