/*
 * Client-side WebReportService that sends every report operation to a RemoteWebReportService stub
 * over RMI and returns the stub's ActionResult or Result unchanged. The stub arrives through
 * setRemoteManagedService and must be set before any call, since the field is null until then.
 * Each forwarding method turns a RemoteException into an unchecked WRException with code 131074. A
 * failure reported by the remote service instead comes back inside the Result, as ReportImpl's
 * isOK checks show. Most calls are keyed by report and channel IDs; createReport and openReport
 * take a window ID, a user and an action parameter.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DetailDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.modules.webreport.RemoteWebReportService;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.util.ID;

import java.rmi.RemoteException;
import java.util.Properties;

import jet.JException;
import jet.dataservice.api.adapter.AdapterInfo;
import jet.server.service.ProxyManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;
import jet.server.service.rmi.RemoteManagedService;

public final class ProxyWebReportService implements WebReportService, ProxyManagedService {
  /**
   * RMI stub that every method forwards to; it is assigned only by setRemoteManagedService.
   */
  private RemoteWebReportService remoteService;
  
  /**
   * When this proxy is the service in use, ReportImpl.close swallows the WRException thrown here,
   * so a lost connection does not stop local cleanup.
   */
  public ActionResult closeReportChannel(ID reportID, ID channelID) {
    try {
      return remoteService.closeReportChannel(reportID, channelID);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * Keyed by window ID, user and action parameter rather than report and channel IDs, like
   * openReport; the ActionResult comes straight from the remote side.
   */
  public ActionResult createReport(ID windowID, UserInfo userInfo, ActionParameter actionParameter) {
    try {
      return remoteService.createReport(windowID, userInfo, actionParameter);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * The ActionParameter travels to the remote service unchanged; this proxy does not look inside
   * it.
   */
  public ActionResult doAction(ID reportID, ID channelID, ActionParameter actionParameter) {
    try {
      return remoteService.doAction(reportID, channelID, actionParameter);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * The AdapterInfo request is forwarded as given; getCrosstabData, getTableData, getColumnValues
   * and getGoogleMapData take the same report, channel, component, container and request
   * arguments.
   */
  public Result getChartData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo chartDataReq) {
    try {
      return remoteService.getChartData(reportID, channelID, compName, dcName, chartDataReq);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getComponent(ID reportID, ID channelID, String compName, String dcName) {
    try {
      return remoteService.getComponent(reportID, channelID, compName, dcName);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * The Property varargs arrive as an array and are forwarded as that one array, so a call with no
   * properties sends a zero-length array.
   */
  public Result getComponentProperties(ID reportID, ID channelID, String compName, String compType, Property... property) {
    try {
      return remoteService.getComponentProperties(reportID, channelID, compName, compType, property);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getCrosstabData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo ctDataReq) {
    try {
      return remoteService.getCrosstabData(reportID, channelID, compName, dcName, ctDataReq);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * Keyed by user ID alone, with no report or channel.
   */
  public Result getDocumentInfos(String userID) {
    try {
      return remoteService.getDocumentInfos(userID);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * Takes only the report ID plus a document name, with no channel ID.
   */
  public Result getDocumentTag(ID reportID, String docName) {
    try {
      return remoteService.getDocumentTag(reportID, docName);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getDataContainerInfos(ID reportID, ID channelID) {
    try {
      return remoteService.getDataContainerInfos(reportID, channelID);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getFilterComponents(ID reportID, ID channelID) {
    try {
      return remoteService.getFilterComponents(reportID, channelID);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * As with getComponentProperties, the angles varargs are passed on as a single int array, and a
   * call with none sends an empty array.
   */
  public Result getLinkDef(ID reportID, ID channelID, String compName, int... angles) {
    try {
      return remoteService.getLinkDef(reportID, channelID, compName, angles);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getLinkAnchorDef(ID reportID, ID channelID, String compName) {
    try {
      return remoteService.getLinkAnchorDef(reportID, channelID, compName);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getParameters(ID reportID, ID channelID, String name) {
    try {
      return remoteService.getParameters(reportID, channelID, name);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * This is the ID overload, which ReportImpl.getReportInfo reaches with null options; null is
   * forwarded as is.
   */
  public Result getReportInfo(ID reportID, ID channelID, Properties options) {
    try {
      return remoteService.getReportInfo(reportID, channelID, options);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * This overload takes resource definitions and a user instead of IDs; a call with ID arguments
   * resolves to the other overload.
   */
  public Result getReportInfo(ResourceDef reportDef, ResourceDef channelDef, UserInfo userInfo) {
    try {
      return remoteService.getReportInfo(reportDef, channelDef, userInfo);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getReportResource(ID reportID, ID channelID, String resName, int resType) {
    try {
      return remoteService.getReportResource(reportID, channelID, resName, resType);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getComponentUsedResource(ID reportID, ID channelID, String compName, String compType) {
    try {
      return remoteService.getComponentUsedResource(reportID, channelID, compName, compType);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getDataContainerInfo(ID reportID, ID channelID, String dcName, String startNode) {
    try {
      return remoteService.getDataContainerInfo(reportID, channelID, dcName, startNode);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getResourceRealPath(ID reportID, ID channelID, String resName, int resType) {
    try {
      return remoteService.getResourceRealPath(reportID, channelID, resName, resType);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getSecurityPolicies(ID reportID, ID channelID, String resPath) {
    try {
      return remoteService.getSecurityPolicies(reportID, channelID, resPath);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * The path, view action, recursion flag and filter are forwarded unchanged; this proxy does no
   * filtering itself.
   */
  public Result getServerResourceTree(String userID, String path, String viewAction, boolean recursive, int resFilter) {
    try {
      return remoteService.getServerResourceTree(userID, path, viewAction, recursive, resFilter);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getSortableComponents(ID reportID, ID channelID) {
    try {
      return remoteService.getSortableComponents(reportID, channelID);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * The font, report-style, printer, display-mode, license and all-channel queries take no
   * arguments and only forward the call.
   */
  public Result getSupportedFontNames() {
    try {
      return remoteService.getSupportedFontNames();
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getSupportedReportStyles() {
    try {
      return remoteService.getSupportedReportStyles();
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getAvailablePrinters() {
    try {
      return remoteService.getAvailablePrinters();
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getTableData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo tabDataReq) {
    try {
      return remoteService.getTableData(reportID, channelID, compName, dcName, tabDataReq);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * Shares createReport's window, user and parameter signature, and the ActionResult is returned
   * as the remote side built it.
   */
  public ActionResult openReport(ID windowID, UserInfo userInfo, ActionParameter actionParameter) {
    try {
      return remoteService.openReport(windowID, userInfo, actionParameter);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * Returns an ActionResult, as closeReportChannel, createReport, doAction and openReport do,
   * while every other call returns Result.
   */
  public ActionResult refresh(ID reportID, ID channelID) {
    try {
      return remoteService.refresh(reportID, channelID);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * Both the single value and the value array are passed through; this proxy neither chooses
   * between them nor checks that either is set.
   */
  public Result setParameter(ID reportID, ID channelID, String paramName, String paramValue, String[] paramValues) {
    try {
      return remoteService.setParameter(reportID, channelID, paramName, paramValue, paramValues);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getServerSideDisplayMode() {
    try {
      return remoteService.getServerSideDisplayMode();
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * A service that is not a RemoteWebReportService fails with ClassCastException and leaves the
   * field unchanged.
   */
  public void setRemoteManagedService(RemoteManagedService service) {
    remoteService = (RemoteWebReportService) service;
  }

  /**
   * The lifecycle hooks do nothing, and getSummary and getType return null.
   */
  public void init(ServiceEnv env) throws JException {
  }

  public void start() {
  }

  public void stop() {
  }

  public ServiceSummary getSummary() {
    return null;
  }

  public String getType() {
    return null;
  }

  /**
   * The DetailDef request is forwarded as given, alongside the component name.
   */
  public Result getDetailDef(ID reportID, ID channelID, String compName,DetailDef ddReq) {
    try {
      return remoteService.getDetailDef(reportID, channelID, compName,ddReq);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }
  
  public Result getColumnValues(ID reportID, ID channelID, String compName, String dcName, AdapterInfo tabDataReq) {
    try {
      return remoteService.getColumnValues(reportID, channelID, compName, dcName, tabDataReq);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }
  
  /**
   * ReportImpl.getLinkPathDef calls this on the service in use and casts a successful result
   * object to LinkPathDef.
   */
  public Result getChannelRelations(ID reportID, ID channelID) {
    try {
      return remoteService.getChannelRelations(reportID, channelID);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }
  
  /**
   * Takes no arguments; a broken connection surfaces as WRException 131074, as with every other
   * call.
   */
  public Result sayHello() {
    try {
      return remoteService.sayHello();
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }
  
  /**
   * getParamFieldValue below takes the same report, channel and name arguments.
   */
  public Result getSystemFieldValue(ID reportID, ID channelID, String name) {
    try {
      return remoteService.getSystemFieldValue(reportID, channelID, name);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getParamFieldValue(ID reportID, ID channelID, String name) {
    try {
      return remoteService.getParamFieldValue(reportID, channelID, name);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getAllChannelInfo() {
    try {
      return remoteService.getAllChannelInfo();
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Result getLicenseInfo() {
    try {
      return remoteService.getLicenseInfo();
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }
  public Result getGoogleMapData(ID reportID, ID channelID, String compName, String dcName, AdapterInfo gmapDataReq) {
    try {
      return remoteService.getGoogleMapData(reportID, channelID, compName, dcName, gmapDataReq);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }
}
