package com.mirevo.web.util;

import com.mirevo.web.WRException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * IDs and the resource files on the classpath.
 */
public final class Tools {

	private Tools() {
	}

	/**
	 * @return the ID with the text s, or null for null
	 */
	public static ID parseID(String s) {
		return s == null ? null : new ID(s);
	}

	/**
	 * @return a new ID unlike any other (32 hex digits)
	 */
	public static ID getUniqueID() {
		return new ID(UUID.randomUUID().toString().replace("-", ""));
	}

	/**
	 * @return an ID that is a digest of the seeds (null seeds count as empty): the same seeds give the same ID
	 */
	public static ID getUniqueID(String[] seeds) {
		StringBuilder sb = new StringBuilder();
		for (String seed : seeds) {
			sb.append(seed == null ? "" : seed).append('\u0000');
		}
		return new ID(UUID.nameUUIDFromBytes(sb.toString().getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
	}

	/**
	 * @return the properties file of that name on the classpath root; empty when there is none
	 */
	public static Properties getProperties(String name) {
		Properties props = new Properties();
		InputStream in = getResourceAsStream(name);
		if (in != null) {
			try {
				props.load(in);
			} catch (IOException e) {
				throw new WRException(65537, e);
			} finally {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return props;
	}

	/**
	 * @return the file of that name on the classpath root, or null
	 */
	public static InputStream getResourceAsStream(String name) {
		return Tools.class.getClassLoader().getResourceAsStream(name.startsWith("/") ? name.substring(1) : name);
	}
}
