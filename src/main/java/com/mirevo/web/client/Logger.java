package com.mirevo.web.client;

import com.mirevo.web.WRException;

import java.util.logging.Level;

/**
 * The log of the web client tier (java.util.logging, name "com.mirevo.web.client"). Trace follows the system
 * property jrd.client.trace.
 */
public final class Logger {

	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("com.mirevo.web.client");

	/** Whether trace lines are written. */
	public static boolean T = Boolean.getBoolean("jrd.client.trace");

	private Logger() {
	}

	public static void logE(WRException e) {
		LOG.log(Level.SEVERE, text(e), e);
	}

	public static void logW(WRException e) {
		LOG.warning(text(e));
	}

	public static void logI(String s) {
		LOG.info(s);
	}

	public static void logT(String s) {
		if (T) {
			LOG.info(s);
		}
	}

	public static void logD(String s) {
		LOG.fine(s);
	}

	private static String text(WRException e) {
		return "0x" + Integer.toHexString(e.getErrorCode()) + " " + e.getMessage();
	}
}
