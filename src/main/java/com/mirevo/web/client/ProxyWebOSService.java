/*
 * Forwards each WebOSService file and session call to a RemoteWebOSService over RMI, so client
 * code can use the remote service through the local interface. The remote stub is supplied through
 * setRemoteManagedService and must be set before any forwarding method runs; until then every
 * forwarding call fails with a NullPointerException. Each RemoteException is wrapped in a
 * WRException with code 131074, which lets methods such as login and exists report transport
 * failures without declaring them. The init, start and stop lifecycle hooks do nothing.
 */
package com.mirevo.web.client;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.FileService;
import com.mirevo.web.RemoteWebOSService;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.util.ID;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import jet.JException;
import jet.server.service.ProxyManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;
import jet.server.service.rmi.RemoteManagedService;

@SuppressWarnings(value = { "deprecation", "unchecked" })
public final class ProxyWebOSService implements WebOSService, ProxyManagedService {

	// Holds the only reference to the remote side; it is shared by all forwarding methods and
	// replaced whenever setRemoteManagedService is called again.
	private RemoteWebOSService remoteService;

	@Override
	public void init(ServiceEnv env) throws JException {
	}

	@Override
	public ActionResult doAction(ID pid, String actionName, ActionParameter actionParam) {
		try {
			return remoteService.doAction(pid, actionName, actionParam);
		} catch (RemoteException e) {
			// Every transport failure in this class maps to the same code 131074, so callers
			// cannot tell which remote call failed from the code alone, only from the wrapped
			// cause.
			throw new WRException(131074, e);
		}
	}

	@Override
	public ID login(UserInfo userInfo) {
		try {
			return remoteService.login(userInfo);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	@Override
	public void logout(ID pid) {
		try {
			remoteService.logout(pid);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	// Only RemoteException is converted here; other IOExceptions raised by the remote close pass
	// through unchanged under the declared throws clause.
	@Override
	public void close(FileService.Handle handle) throws IOException {
		try {
			remoteService.close(handle);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	@Override
	public boolean exists(String path) {
		try {
			return remoteService.exists(path);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	// Streams cannot be handed out through this proxy; callers get UnsupportedOperationException
	// and must use open, read, seek and close on a handle instead.
	@Override
	public FileService.FileStream getFileStream(FileService.Handle handle) throws FileNotFoundException {
		throw new UnsupportedOperationException();
	}

	@Override
	public long getpos(FileService.Handle handle) throws IOException {
		try {
			return remoteService.getpos(handle);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	@Override
	public long length(FileService.Handle handle) throws IOException {
		try {
			return remoteService.length(handle);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	@Override
	public FileService.Handle open(String path, String mode) throws FileNotFoundException {
		try {
			return remoteService.open(path, mode);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	// Like getFileStream, callers always get UnsupportedOperationException; open with a handle is
	// the usable alternative.
	@Override
	public FileService.FileStream openEx(String path, String mode) throws FileNotFoundException {
		throw new UnsupportedOperationException();
	}

	// Returns whatever byte array the remote side sends; callers such as DnLoadFileAction treat an
	// empty array as end of file.
	@Override
	public byte[] read(FileService.Handle handle, int count) throws IOException {
		try {
			return remoteService.read(handle, count);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	@Override
	public void seek(FileService.Handle handle, long pos) throws IOException {
		try {
			remoteService.seek(handle, pos);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	@Override
	public void write(FileService.Handle handle, byte[] data) throws IOException {
		try {
			remoteService.write(handle, data);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}

	@Override
	public String getRealPath(String path) {
		try {
			return remoteService.getRealPath(path);
		} catch (RemoteException e) {
			throw new WRException(131074, e);
		}
	}
	
	@Override
	public void setRemoteManagedService(RemoteManagedService remoteService) {
		// The cast throws ClassCastException if the managed service is not a RemoteWebOSService,
		// so only that interface can be plugged in.
		this.remoteService = (RemoteWebOSService)remoteService;
	}

	@Override
	public ServiceSummary getSummary() {
		return null;
	}

	@Override
	public String getType() {
		return null;
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
	}

}
