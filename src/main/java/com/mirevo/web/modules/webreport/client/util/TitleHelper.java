package com.mirevo.web.modules.webreport.client.util;

/**
 * Builds the browser title of a studio page.
 */
public final class TitleHelper {

	private static final String SUFFIX = "Report Studio";

	private TitleHelper() {
	}

	/**
	 * @return the title followed by the application name, or the application name alone for a null or empty title
	 */
	public static String getComposedTitle(String title) {
		return title == null || title.length() == 0 ? SUFFIX : title + " - " + SUFFIX;
	}
}
