package com.mirevo.web;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The usual font sizes in points.
 */
public final class FontSizes {

	private static final List<Integer> SIZES = Collections.unmodifiableList(Arrays.asList(8, 9, 10, 11, 12, 14, 16,
			18, 20, 22, 24, 26, 28, 36, 48, 72));

	private FontSizes() {
	}

	/**
	 * @return the sizes (Integer) offered to the user, smallest first
	 */
	public static List getSignificativeFontSizes() {
		return SIZES;
	}
}
