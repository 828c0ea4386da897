package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.CrosstabDef;
import org.json.JSONException;

/**
 * Inserts a crosstab from its definition (jrd_objdef) into the tabular cell jrd_comp.
 */
public class WCreateCrosstabAction extends WCreateDCAction {

	public WCreateCrosstabAction() {
	}

	ComponentDef getComponentDef(String jsonStr) throws WRException {
		ComponentDef def;
		try {
			def = ComponentDef.parse(jsonStr);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		if (!(def instanceof CrosstabDef)) {
			throw new WRException(524301, def.getComponentType());
		}
		return def;
	}
}
