/*
 * Defines the default attributes of the three multimedia kinds, reusing FormatTypes.Type so each
 * kind reports its code, name and enumerated defaults the way export formats do.
 */
package com.mirevo.web.beans;

/**
 * The kinds of multimedia object and their default attributes.
 */
public final class MultiMediaTypes {

	/**
	 * A default of "1" indexes "true" here and "0" indexes "false".
	 */
	private static final String[] FALSE_TRUE = { "false", "true" };

	public static final FormatTypes.Type FLASH = new FormatTypes.Type(1, "FLASH", new Object[][] {
			{ "play", "1", FALSE_TRUE },
			{ "loop", "1", FALSE_TRUE },
			{ "alternateText", "", null } });

	public static final FormatTypes.Type REAL = new FormatTypes.Type(2, "REAL", new Object[][] {
			{ "autoStart", "1", FALSE_TRUE },
			{ "showControls", "1", FALSE_TRUE },
			{ "alternateText", "", null } });

	public static final FormatTypes.Type MEDIA = new FormatTypes.Type(3, "MEDIA", new Object[][] {
			{ "autoStart", "1", FALSE_TRUE },
			{ "showControls", "1", FALSE_TRUE },
			{ "playCount", "1", null },
			{ "alternateText", "", null } });

	private MultiMediaTypes() {
	}
}
