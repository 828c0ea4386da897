package com.mirevo.web.beans;

import com.mirevo.web.Types;

/**
 * The kinds of resource and tool node in the trees. The names are used in NLS keys ("ds_tooltree_" + name +
 * "_value").
 */
public final class ResourceTypes {

	public static final Types.Type FOLDER = new Types.Type(0, "folder");

	public static final Types.Type TITLE = new Types.Type(1, "title");

	public static final Types.Type IMAGE = new Types.Type(2, "image");

	public static final Types.Type LABEL = new Types.Type(3, "label");

	public static final Types.Type SPECIAL = new Types.Type(4, "special");

	public static final Types.Type SLIDER = new Types.Type(5, "slider");

	public static final Types.Type FILTERCTRL = new Types.Type(6, "filterctrl");

	public static final Types.Type URLFRAME = new Types.Type(7, "urlframe");

	private ResourceTypes() {
	}
}
