/*
 * Client-side FileService that forwards handle-based file operations to a RemoteFileService stub
 * over RMI. The stub must be injected through setRemoteManagedService before any call. A Handle
 * returned by open is passed back unchanged to length, getpos, seek, read, write and close. Each
 * RemoteException becomes an unchecked WRException with code 131074, and openEx and getFileStream
 * are not supported.
 */
package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.FileService;
import com.mirevo.web.modules.webreport.RemoteFileService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import jet.JException;
import jet.server.service.ProxyManagedService;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;
import jet.server.service.rmi.RemoteManagedService;

public final class ProxyFileService implements FileService, ProxyManagedService {
  /**
   * RMI stub that every call forwards to; it is null until setRemoteManagedService assigns it.
   */
  private RemoteFileService remoteService;

  /**
   * Every forwarding method follows this pattern: call the stub and convert a RemoteException into
   * WRException 131074, so callers never handle RMI exception types.
   */
  public boolean exists(String path) {
    try {
      return remoteService.exists(path);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public Handle open(String path, String mode) throws FileNotFoundException {
    try {
      return remoteService.open(path, mode);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }


  /**
   * Stream access is not offered through this proxy; only the handle-based calls work.
   */
  public FileStream openEx(String path, String mode) throws FileNotFoundException {
    throw new UnsupportedOperationException();
  }

  public long length(Handle handle) throws IOException {
    try {
      return remoteService.length(handle);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public long getpos(Handle handle) throws IOException {
    try {
      return remoteService.getpos(handle);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public void seek(Handle handle, long offset) throws IOException {
    try {
      remoteService.seek(handle, offset);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }


  public byte[] read(Handle handle, int length) throws IOException {
    try {
      return remoteService.read(handle, length);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }


  public void write(Handle handle, byte[] buf) throws IOException {
    try {
      remoteService.write(handle, buf);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public void close(Handle handle) throws IOException {
    try {
      remoteService.close(handle);
    } catch (RemoteException e) {
      throw new WRException(131074, e);
    }
  }

  public FileStream getFileStream(Handle handle) throws FileNotFoundException {
    throw new UnsupportedOperationException();
  }

  /**
   * A service that is not a RemoteFileService fails here with ClassCastException.
   */
  public void setRemoteManagedService(RemoteManagedService service) {
    remoteService = (RemoteFileService) service;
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
}
