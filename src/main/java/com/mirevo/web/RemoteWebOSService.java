/*
 * Declares the remote form of the WebOS service, where every method also declares RemoteException.
 * A process ID returned by login is passed to doAction and logout, and file calls take the Handle
 * that open returns, until close.
 */
package com.mirevo.web;

import com.mirevo.web.util.ID;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import jet.server.service.rmi.RemoteManagedService;

/**
 * The RMI form of {@link WebOSService}.
 */
public interface RemoteWebOSService extends RemoteManagedService {

	ActionResult doAction(ID pid, String moduleName, ActionParameter ap) throws RemoteException;

	ID login(UserInfo user) throws RemoteException;

	void logout(ID pid) throws RemoteException;

	boolean exists(String path) throws RemoteException;

	String getRealPath(String path) throws RemoteException;

	/**
	 * Only the Serializable Handle is returned here; the FileStream methods of FileService have no
	 * remote form.
	 */
	FileService.Handle open(String path, String mode) throws RemoteException, FileNotFoundException;

	long length(FileService.Handle h) throws RemoteException, IOException;

	long getpos(FileService.Handle h) throws RemoteException, IOException;

	void seek(FileService.Handle h, long pos) throws RemoteException, IOException;

	byte[] read(FileService.Handle h, int count) throws RemoteException, IOException;

	void write(FileService.Handle h, byte[] data) throws RemoteException, IOException;

	void close(FileService.Handle h) throws RemoteException, IOException;
}
