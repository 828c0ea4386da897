package com.mirevo.web.vfs;

/**
 * A folder that exists only in memory.
 */
public class MemvDir extends VFile {

	public MemvDir(VFile parent, String name) {
		super(parent, name);
	}
}
