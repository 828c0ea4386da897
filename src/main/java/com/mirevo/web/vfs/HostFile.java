package com.mirevo.web.vfs;

import java.io.File;

/**
 * A node that stands for a file of the host.
 */
public class HostFile extends VFile {

	private final File file;

	public HostFile(VFile parent, String name, File file) {
		super(parent, name);
		this.file = file;
	}

	public File getRealFile() {
		return file;
	}
}
