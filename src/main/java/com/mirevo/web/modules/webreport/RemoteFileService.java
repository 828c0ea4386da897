/*
 * Declares the RMI form of the file service's handle-based access: open returns a handle, and
 * length, getpos, seek, read, write and close each act on such a handle, so a caller opens first
 * and closes last.
 */
package com.mirevo.web.modules.webreport;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.rmi.RemoteException;

import jet.server.service.rmi.RemoteManagedService;

/**
 * The remote (RMI) form of {@link FileService}.
 */
public interface RemoteFileService extends RemoteManagedService {

	boolean exists(String path) throws RemoteException;

	FileService.Handle open(String path, String mode) throws FileNotFoundException, RemoteException;

	long length(FileService.Handle handle) throws IOException;

	long getpos(FileService.Handle handle) throws IOException;

	void seek(FileService.Handle handle, long offset) throws IOException;

	byte[] read(FileService.Handle handle, int length) throws IOException;

	void write(FileService.Handle handle, byte[] buf) throws IOException;

	void close(FileService.Handle handle) throws IOException;
}
