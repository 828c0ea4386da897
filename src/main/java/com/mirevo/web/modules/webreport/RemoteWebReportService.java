/*
 * Declares the RMI form of the web report service. It carries every call of WebReportService with
 * the same parameters and results, each able to fail with RemoteException. It also adds calls the
 * local interface lacks: getDocumentTag, getDataContainerInfos, getFilterComponents,
 * getDataContainerInfo, getSecurityPolicies, getSortableComponents, sayHello and
 * getAllChannelInfo. As RMI calls, their arguments and results cross by serialization, so ID,
 * ActionParameter, AdapterInfo and the beans must be serializable or remote.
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

import java.rmi.RemoteException;
import java.util.Properties;

import jet.dataservice.api.adapter.AdapterInfo;
import jet.server.service.rmi.RemoteManagedService;

/**
 * The remote (RMI) form of {@link WebReportService}.
 */
public interface RemoteWebReportService extends RemoteManagedService {

	ActionResult closeReportChannel(ID reportID, ID channelID) throws RemoteException;

	/**
	 * createReport and openReport take the window ID where other calls take reportID, which for a
	 * window is that same ID; like the other channel actions they return an ActionResult rather
	 * than a Result.
	 */
	ActionResult createReport(ID windowID, UserInfo userInfo, ActionParameter actionParameter) throws RemoteException;

	ActionResult doAction(ID reportID, ID channelID, ActionParameter actionParameter) throws RemoteException;

	Result getChartData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo chartDataReq) throws RemoteException;

	Result getComponent(ID reportID, ID channelID, String compName, String dcName) throws RemoteException;

	/**
	 * property is varargs, so a caller may list any number of properties, including none.
	 */
	Result getComponentProperties(ID reportID, ID channelID, String compName, String compType, Property... property) throws RemoteException;

	Result getCrosstabData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo ctDataReq) throws RemoteException;

	Result getDocumentInfos(String userID) throws RemoteException;

	/**
	 * getDocumentTag takes the report ID but no channel ID, unlike most report calls here.
	 */
	Result getDocumentTag(ID reportID, String docName) throws RemoteException;

	Result getDataContainerInfos(ID reportID, ID channelID) throws RemoteException;

	Result getFilterComponents(ID reportID, ID channelID) throws RemoteException;

	/**
	 * angles is varargs, so a call may pass none.
	 */
	Result getLinkDef(ID reportID, ID channelID, String compName, int... angles) throws RemoteException;

	Result getLinkAnchorDef(ID reportID, ID channelID, String compName) throws RemoteException;

	Result getParameters(ID reportID, ID channelID, String name) throws RemoteException;

	/**
	 * This overload works on an opened channel by its IDs; the next one takes resource definitions
	 * and user info instead.
	 */
	Result getReportInfo(ID reportID, ID channelID, Properties options) throws RemoteException;

	Result getReportInfo(ResourceDef reportDef, ResourceDef channelDef, UserInfo userInfo) throws RemoteException;

	Result getReportResource(ID reportID, ID channelID, String resName, int resType) throws RemoteException;

	Result getComponentUsedResource(ID reportID, ID channelID, String compName, String compType) throws RemoteException;

	Result getDataContainerInfo(ID reportID, ID channelID, String dcName, String startNode) throws RemoteException;

	Result getResourceRealPath(ID reportID, ID channelID, String resName, int resType) throws RemoteException;

	Result getSecurityPolicies(ID reportID, ID channelID, String resPath) throws RemoteException;

	/**
	 * getServerResourceTree and getDocumentInfos are keyed by a user ID, not by a report or
	 * channel.
	 */
	Result getServerResourceTree(String userID, String path, String viewAction, boolean recursive, int resFilter) throws RemoteException;

	Result getSortableComponents(ID reportID, ID channelID) throws RemoteException;

	Result getSupportedFontNames() throws RemoteException;

	Result getSupportedReportStyles() throws RemoteException;

	Result getAvailablePrinters() throws RemoteException;

	Result getTableData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo tabDataReq) throws RemoteException;

	ActionResult openReport(ID windowID, UserInfo userInfo, ActionParameter actionParameter) throws RemoteException;

	ActionResult refresh(ID reportID, ID channelID) throws RemoteException;

	/**
	 * setParameter receives both a single value and an array of values for one parameter name.
	 */
	Result setParameter(ID reportID, ID channelID, String paramName, String paramValue, String[] paramValues) throws RemoteException;

	Result getServerSideDisplayMode() throws RemoteException;

	Result getDetailDef(ID reportID, ID channelID, String compName, DetailDef ddReq) throws RemoteException;

	Result getColumnValues(ID reportID, ID channelID, String compName, String dcName, AdapterInfo tabDataReq) throws RemoteException;

	Result getChannelRelations(ID reportID, ID channelID) throws RemoteException;

	Result sayHello() throws RemoteException;

	Result getSystemFieldValue(ID reportID, ID channelID, String name) throws RemoteException;

	Result getParamFieldValue(ID reportID, ID channelID, String name) throws RemoteException;

	Result getAllChannelInfo() throws RemoteException;

	Result getLicenseInfo() throws RemoteException;

	Result getGoogleMapData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo gmapDataReq) throws RemoteException;
}
