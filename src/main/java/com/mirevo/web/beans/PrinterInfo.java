package com.mirevo.web.beans;

import org.json.JSONObject;

/**
 * One printer of the server and its capabilities.
 */
public class PrinterInfo extends JSONBean {

	private static final long serialVersionUID = 1L;

	public String getPritnerName() {
		return string("pritnerName");
	}

	public static PrinterInfo parse(JSONObject json) {
		PrinterInfo info = new PrinterInfo();
		info.read(json);
		return info;
	}
}
