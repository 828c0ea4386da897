/*
 * Client-side HelpService that forwards help-path and real-path lookups to a RemoteHelpService
 * stub over RMI, converting any RemoteException into WRException 131074. The stub must be injected
 * with setRemoteManagedService before either lookup. The lifecycle methods do nothing, and the
 * summary and type are null.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.HelpService;
import com.mirevo.web.modules.webreport.RemoteHelpService;

import java.rmi.RemoteException;

import jet.JException;
import jet.server.service.ProxyManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;
import jet.server.service.rmi.RemoteManagedService;

public final class ProxyHelpService implements HelpService, ProxyManagedService {
  private RemoteHelpService remoteService;

  public String getHelpPath(String helpID) {
    try {
      return remoteService.getHelpPath(helpID);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public String getRealPath(String relativePath) {
    try {
      return remoteService.getRealPath(relativePath);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  /**
   * A service that is not a RemoteHelpService fails here with ClassCastException.
   */
  public void setRemoteManagedService(RemoteManagedService service) {
    remoteService = (RemoteHelpService) service;
  }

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
}
