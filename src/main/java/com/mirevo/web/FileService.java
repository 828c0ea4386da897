package com.mirevo.web;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Serializable;

/**
 * Reading and writing server files through handles, so that a remote caller can do it.
 */
public interface FileService {

	/**
	 * An open file, as the service knows it.
	 */
	interface Handle extends Serializable {
	}

	/**
	 * A file opened for streaming in the same process.
	 */
	interface FileStream {
	}

	boolean exists(String path);

	/**
	 * @param mode "r" to read, "w" to write
	 */
	Handle open(String path, String mode) throws FileNotFoundException;

	FileStream openEx(String path, String mode) throws FileNotFoundException;

	FileStream getFileStream(Handle h) throws FileNotFoundException;

	long length(Handle h) throws IOException;

	long getpos(Handle h) throws IOException;

	void seek(Handle h, long pos) throws IOException;

	/**
	 * @return up to count bytes; an empty array at the end of the file, never null
	 */
	byte[] read(Handle h, int count) throws IOException;

	void write(Handle h, byte[] data) throws IOException;

	void close(Handle h) throws IOException;
}
