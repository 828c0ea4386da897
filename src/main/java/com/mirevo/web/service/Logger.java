package com.mirevo.web.service;

import com.mirevo.web.WRException;

import java.util.logging.Level;

/**
 * The log of the web services (java.util.logging, name "com.mirevo.web.service"). Info lines follow the system
 * property jrd.service.info (on unless "false").
 */
public final class Logger {

	private static final java.util.logging.Logger LOG = java.util.logging.Logger.getLogger("com.mirevo.web.service");

	/** Whether info lines are written. */
	public static boolean I = !"false".equals(System.getProperty("jrd.service.info"));

	private Logger() {
	}

	public static void logE(WRException e) {
		LOG.log(Level.SEVERE, "0x" + Integer.toHexString(e.getErrorCode()) + " " + e.getMessage(), e);
	}

	public static void logI(String s) {
		if (I) {
			LOG.info(s);
		}
	}

	public static void logT(String s) {
		LOG.fine(s);
	}
}
