/*
 * Supplies a StreamFile with content read from the AdhocResourceManager for one user, directory
 * and file name. A new stream is opened on each getInputStream call, and failures there become
 * WRException code 262151. destroy closes the most recently opened stream and drops the manager
 * reference.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.vfs.InputStreamProvider;

import java.io.IOException;
import java.io.InputStream;

import jet.server.intf.resource.AdhocResourceManager;

class MyInputStreamProvider implements InputStreamProvider {

	private AdhocResourceManager manager;
	private String userId;
	private String directory;
	private String fileName;

	private InputStream stream;

	public MyInputStreamProvider(AdhocResourceManager manager, String userId, String directory, String fileName) {
		this.manager = manager;
		this.userId = userId;
		this.directory = directory;
		this.fileName = fileName;
	}

	@Override
	public InputStream getInputStream() throws WRException {
		try {
			// Each call replaces the stored stream, so destroy can close only the last one
			// returned.
			stream = manager.readFile(userId, directory, fileName);
		} catch (Exception e) {
			throw new WRException(262151, e);
		}
		return stream;
	}

	@Override
	public void destroy() {
		manager = null;
		if (stream != null) {
			try {
				stream.close();
			} catch (IOException e) {
			} finally {
				stream = null;
			}
		}
	}

}
