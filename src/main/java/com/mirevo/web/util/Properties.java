package com.mirevo.web.util;

/**
 * A properties table of the web tier; its values may also be parsed objects that replace the texts.
 */
public class Properties extends java.util.Properties {

	private static final long serialVersionUID = 1L;
}
