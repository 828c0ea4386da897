package com.mirevo.web.modules.webreport;

import java.rmi.RemoteException;

import jet.server.service.rmi.RemoteManagedService;

/**
 * The remote (RMI) form of {@link HelpService}.
 */
public interface RemoteHelpService extends RemoteManagedService {

	String getHelpPath(String helpID) throws RemoteException;

	String getRealPath(String relativePath) throws RemoteException;
}
