package com.mirevo.web.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

/**
 * Path texts and file copies; paths may use '/' or '\' as separator.
 */
public final class FileUtil {

	private FileUtil() {
	}

	private static int lastSeparator(String path) {
		return Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
	}

	/**
	 * @return the last part of the path: "C:\x\a.png" gives "a.png"
	 */
	public static String getFileName(String path) {
		return path == null ? null : path.substring(lastSeparator(path) + 1);
	}

	/**
	 * @return the folder part with its last separator ("/a/b/c.gif" gives "/a/b/"), "" when there is none
	 */
	public static String getFilePath(String path) {
		return path == null ? null : path.substring(0, lastSeparator(path) + 1);
	}

	/**
	 * @return the suffix of the file name with its dot (".png"), "" when there is none
	 */
	public static String getFileSuffix(String name) {
		String fileName = getFileName(name);
		int dot = fileName.lastIndexOf('.');
		return dot == -1 ? "" : fileName.substring(dot);
	}

	/**
	 * @return the file name without its suffix: "/a/Report.cls" gives "Report"
	 */
	public static String getFileNameWithoutSuffix(String name) {
		String fileName = getFileName(name);
		int dot = fileName.lastIndexOf('.');
		return dot == -1 ? fileName : fileName.substring(0, dot);
	}

	/**
	 * @return the URL of the file at path, else of the classpath resource of that name, else null
	 */
	public static URL getResource(String path) {
		File file = new File(path);
		if (file.exists()) {
			try {
				return file.toURI().toURL();
			} catch (MalformedURLException e) {
				throw new IllegalArgumentException(path, e);
			}
		}
		return FileUtil.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
	}

	/**
	 * Copies a file, replacing the target.
	 */
	public static void copyFile(String from, String to) throws IOException {
		Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * Copies all of in to out and closes neither.
	 */
	public static void copyFile(InputStream in, OutputStream out) throws IOException {
		in.transferTo(out);
	}

	/**
	 * Deletes a file, or a folder with all it holds.
	 */
	public static void deletePath(String path) {
		deleteFile(new File(path));
	}

	private static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}
}
