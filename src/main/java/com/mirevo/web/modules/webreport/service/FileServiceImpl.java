/*
 * Keeps each open file as a RandomAccessFile in a map keyed by the handle that open returns. Paths
 * are resolved against the home folder set in init. Every later call looks its handle up there,
 * close removes it, and stop closes whatever is still open. The static under confines a path to a
 * given folder for other services.
 */
package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.FileService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jet.JException;
import jet.server.service.ServiceEnv;
import jet.server.service.ServiceSummary;

/**
 * The files of the server: a relative path is taken under the server home, an absolute one as it is.
 */
public class FileServiceImpl implements FileService {

	/**
	 * The handles have no fields and no equals of their own, so each one is its own key, compared
	 * by identity.
	 */
	private final Map<Handle, RandomAccessFile> files = new ConcurrentHashMap<Handle, RandomAccessFile>();

	private File home;

	/** An open file of this service. */
	private static final class FileHandle implements Handle, FileStream {
		private static final long serialVersionUID = 1L;
	}

	@Override
	public void init(ServiceEnv env) throws JException {
		home = new File(env.getHomePath());
	}

	@Override
	public void start() {
	}

	@Override
	public void stop() {
		// Iterating a ConcurrentHashMap's key set tolerates close removing entries during the
		// loop.
		for (Handle h : files.keySet()) {
			try {
				close(h);
			} catch (IOException e) {
				// closing anyway
			}
		}
	}

	@Override
	public ServiceSummary getSummary() {
		return new ServiceSummary(getType(), home != null);
	}

	@Override
	public String getType() {
		return "FileService";
	}

	private File file(String path) {
		File f = new File(path);
		// Before init, home is null, and new File(null, path) resolves the path like new
		// File(path), against the working directory.
		return f.isAbsolute() ? f : new File(home, path);
	}

	/**
	 * @return the file of the path under the folder (the folder itself for "")
	 * @throws WRException 65538 for a path that leads outside the folder
	 */
	public static File under(File folder, String path) {
		try {
			File dir = folder.getCanonicalFile(), f = new File(dir, path).getCanonicalFile();
			// Appending the separator to both paths keeps a sibling from passing. For example,
			// /h/reportsX/ does not start with /h/reports/. For an empty path, f equals dir, and
			// the check holds.
			if ((f.getPath() + File.separator).startsWith(dir.getPath() + File.separator)) {
				return f;
			}
		} catch (IOException e) {
			// not a usable path: refused below
		}
		throw new WRException(65538, path);
	}

	private RandomAccessFile get(Handle h) throws IOException {
		RandomAccessFile f = files.get(h);
		if (f == null) {
			throw new IOException("The file is not open");
		}
		return f;
	}

	@Override
	public boolean exists(String path) {
		return file(path).exists();
	}

	/**
	 * "w" empties the file, creating it and its folders where needed.
	 */
	@Override
	public Handle open(String path, String mode) throws FileNotFoundException {
		File f = file(path);
		if ("w".equals(mode)) {
			// The absolute form is needed because a bare file name has no parent, and
			// getParentFile would return null.
			f.getAbsoluteFile().getParentFile().mkdirs();
		} else if (!f.isFile()) {
			throw new FileNotFoundException(path);
		}
		RandomAccessFile raf = new RandomAccessFile(f, "w".equals(mode) ? "rw" : "r");
		try {
			if ("w".equals(mode)) {
				// Mode rw keeps old bytes past what is written, so "w" truncates to zero first.
				raf.setLength(0);
			}
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
		FileHandle h = new FileHandle();
		files.put(h, raf);
		return h;
	}

	@Override
	public FileStream openEx(String path, String mode) throws FileNotFoundException {
		// The cast holds because open only ever returns a FileHandle.
		return (FileHandle) open(path, mode);
	}

	@Override
	public FileStream getFileStream(Handle h) throws FileNotFoundException {
		if (!files.containsKey(h)) {
			throw new FileNotFoundException("The file is not open");
		}
		return (FileHandle) h;
	}

	@Override
	public long length(Handle h) throws IOException {
		return get(h).length();
	}

	@Override
	public long getpos(Handle h) throws IOException {
		return get(h).getFilePointer();
	}

	@Override
	public void seek(Handle h, long pos) throws IOException {
		get(h).seek(pos);
	}

	@Override
	public byte[] read(Handle h, int count) throws IOException {
		byte[] b = new byte[count];
		int n = get(h).read(b);
		// RandomAccessFile.read returns -1 at end of file. That case, and a count of zero, both
		// give an empty array, and a short read is trimmed to n bytes.
		return n <= 0 ? new byte[0] : Arrays.copyOf(b, n);
	}

	@Override
	public void write(Handle h, byte[] data) throws IOException {
		get(h).write(data);
	}

	@Override
	public void close(Handle h) throws IOException {
		// Removing the handle first makes a second close a no-op.
		RandomAccessFile f = files.remove(h);
		if (f != null) {
			f.close();
		}
	}
}
