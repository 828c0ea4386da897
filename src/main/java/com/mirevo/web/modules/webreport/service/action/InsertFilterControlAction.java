/*
 * Parses a filter control definition from the request's JSON and converts it to a filter control
 * info object. It packs that object with placement options into a table, which the inherited
 * doAction0 carries out as operation 130. The title text comes from the definition, and the
 * position defaults to "static". A malformed JSON definition is logged and returned as an error
 * result.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FilterControlDef;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;
import org.json.JSONException;

import java.util.Hashtable;
import java.util.Properties;

import jet.reportLogic.objectInfo.FilterControlInfo;

public class InsertFilterControlAction extends WRPTSAbstractAction {

	/*
	 * insert a filter control definition
	 */
	public ActionResultImpl doAction(ActionParameter actionParam) {
		Properties qParam = actionParam.getAllParameters();
		Hashtable param = new Hashtable();
		String objJson = (String) qParam.get("jrd_objdef");
		FilterControlDef fcdef = null;

		try {
			fcdef = FilterControlDef.parse(objJson);

			FilterControlInfo fci = TemplateKit.convertFilterControlDef(fcdef);
			fci.setPropertyNormalValue("TitleText", fcdef.getFcTitle());
			fci.setPropertyValue("position", qParam.getProperty("jrd_position", "static"));

			param.put("object_info", fci);
			param.put("rpt_name", E.getWebReport().getCurrentReportSheet());
			String parentComp = qParam.getProperty("jrd_comp");
			// Optional keys are left out of the table when the request lacks them, because
			// Hashtable.put throws on a null value.
			if (parentComp != null) {
				param.put("parent_container", parentComp);
			}
			param.put("filter_control_type", Integer.toString(fcdef.getType()));

			String offset = qParam.getProperty("jrd_offset");
			if (offset != null) {
				param.put("offset", offset);
			}
			// When the request omits them, the line type defaults to "0" and container increase
			// defaults to "false".
			param.put("insert_as_new_line_type", qParam.getProperty("jrd_line_type", Integer.toString(0)));
			param.put("is_increase_container", qParam.getProperty("jrd_increase_container", "false"));

			param.put("OP", new Integer(130));

			return super.doAction0(param);

		} catch (JSONException e) {
			// The error holds the raw JSON text rather than the parse exception.
			WRException ex = new WRException(196610, objJson);
			Logger.logE(ex);
			return new ActionResultImpl(ex);
		}
	}

}
