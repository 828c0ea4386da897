package com.mirevo.web.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of report file offered in the file dialogs, as "Description (*.suffix)"; the first is the default.
 */
public final class ReportTypes {

	private ReportTypes() {
	}

	public static List getAllReportTypes() {
		List<String> types = new ArrayList<String>();
		types.add("Report (*.cls)");
		return types;
	}
}
