package com.mirevo.web.modules.component.service.util;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.beans.PageDef;
import org.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.Hashtable;

import jet.reportLogic.objectInfo.FilterControlInfo;
import jet.reportset.JetRptReport;
import jet.rptservice.StructureJetEngine;
import jet.rptservice.api.SRptSetActionResult;

/**
 * Turns the browser's definitions of page setups, filter controls and fonts into engine terms.
 */
public final class TemplateKit {

	private TemplateKit() {
	}

	/**
	 * @param def its "column" is the column filtered on
	 */
	public static FilterControlInfo convertFilterControlDef(FilterControlDef def) {
		return new FilterControlInfo(def.toJSONObject().optString("column", null));
	}

	/**
	 * Sets the size and orientation of the report's page: "width" and "height" in inches (missing ones are kept),
	 * "orientation" portrait or landscape.
	 */
	public static void changePageSize(JetRptReport rpt, PageDef def) throws WRException {
		JSONObject page = def.toJSONObject();
		Hashtable<String, Object> p = new Hashtable<String, Object>();
		p.put("OP", "ChangePageSize");
		p.put("rpt_name", rpt.getInstName());
		if (page.has("width")) {
			p.put("width", String.valueOf(Unit.convertInchToUnit(page.getDouble("width"))));
		}
		if (page.has("height")) {
			p.put("height", String.valueOf(Unit.convertInchToUnit(page.getDouble("height"))));
		}
		if (page.has("orientation")) {
			p.put("orientation", page.getString("orientation"));
		}
		SRptSetActionResult r = new StructureJetEngine(rpt.getReportSet()).doAction(p);
		if (!r.isSuccess()) {
			throw new WRException(1, r.getError());
		}
	}

	/**
	 * @return the size of a font of that many points, in report units
	 */
	public static int Point2Unit(int points) {
		return Unit.convertInchToUnit(points / 72.0);
	}
}
