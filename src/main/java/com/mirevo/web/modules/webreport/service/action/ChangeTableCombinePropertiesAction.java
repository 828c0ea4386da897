package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import org.json.JSONException;
import org.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The properties of a table part, as the ChangeTable*PropertiesAction clients send them: first the resize of jrd_comp
 * (resizeDef, a ResizeDef: "size" and "verticalSize" in pixels) when there is one, then the properties of jrd_objdef
 * (a PropertiesDef), when there are any.
 */
public class ChangeTableCombinePropertiesAction extends ChangePropertiesAction {

	public ActionResultImpl doAction(ActionParameter actionParam) {
		List<Hashtable> edits = new ArrayList<Hashtable>();
		try {
			if (actionParam.getParameter("resizeDef") != null) {
				JSONObject def = new JSONObject((String) actionParam.getParameter("resizeDef"));
				Hashtable resize = edit("Resize", (String) actionParam.getParameter("jrd_comp"));
				if (def.has("size")) {
					resize.put("jrd_w", String.valueOf(Unit.convertPixelToUnit(def.getInt("size"))));
				}
				if (def.has("verticalSize")) {
					resize.put("jrd_h", String.valueOf(Unit.convertPixelToUnit(def.getInt("verticalSize"))));
				}
				edits.add(resize);
			}
			if (actionParam.getParameter("jrd_objdef") != null) {
				edits.addAll(propertyEdits(actionParam));
			}
		} catch (JSONException e) {
			return failure(new WRException(196610, e));
		}
		return runAll(edits);
	}
}
