package com.mirevo.util;

/**
 * Stand-in for the registration of the report engine's remote (RMI) logger. The stand-in server
 * runs in-process, so there is nothing to register.
 */
public class JRLoggerReg {

	private JRLoggerReg() {
	}

	public static void registerRMI() {
	}
}
