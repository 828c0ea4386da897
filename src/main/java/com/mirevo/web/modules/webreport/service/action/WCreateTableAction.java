package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.TableDef;
import org.json.JSONException;

/**
 * Inserts a table from its definition (jrd_objdef) into the tabular cell jrd_comp.
 */
public class WCreateTableAction extends WCreateDCAction {

	public WCreateTableAction() {
	}

	ComponentDef getComponentDef(String jsonStr) throws WRException {
		ComponentDef def;
		try {
			def = ComponentDef.parse(jsonStr);
		} catch (JSONException e) {
			throw new WRException(196610, e);
		}
		if (!(def instanceof TableDef)) {
			throw new WRException(524301, def.getComponentType());
		}
		return def;
	}
}
