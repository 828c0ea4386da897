package com.mirevo.web.util;

/**
 * Something that holds resources to free when it is no longer used.
 */
public interface Discardable {

	void destroy();
}
