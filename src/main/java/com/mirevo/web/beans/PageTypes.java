package com.mirevo.web.beans;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The paper sizes a report can be printed on.
 */
public final class PageTypes {

	private static final Object[][] PAPERS = {
			{ "Letter", 8.5, 11.0 }, { "Legal", 8.5, 14.0 }, { "Executive", 7.25, 10.5 }, { "Tabloid", 11.0, 17.0 },
			{ "A3", 11.69, 16.54 }, { "A4", 8.27, 11.69 }, { "A5", 5.83, 8.27 }, { "B5", 6.93, 9.84 } };

	private PageTypes() {
	}

	/**
	 * @return a new list of maps {"name", "width", "height"}, sizes in inches
	 */
	public static List getAllPrintPageTypes() {
		List<Map<String, Object>> types = new ArrayList<Map<String, Object>>();
		for (Object[] paper : PAPERS) {
			Map<String, Object> type = new LinkedHashMap<String, Object>();
			type.put("name", paper[0]);
			type.put("width", paper[1]);
			type.put("height", paper[2]);
			types.add(type);
		}
		return types;
	}
}
