/*
 * Reads a JSON property definition from the "jrd_objdef" parameter, groups its properties by
 * component name, and asks the web report service for each component's values. The returned
 * collections are merged into one, serialized to JSON and written under "data". The environment
 * check runs before anything else. Any failing step writes an error response and returns at once.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObject;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JCollection;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.ID;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GetComponentPropertiesAction extends WRPTCAbstractAction {
	/**
	 * Returns whatever the final write call returns. Each early return hands back the result of
	 * the error write instead.
	 */
	public int doAction(ServletRequest request, ServletResponse response) {
		ID window_id = getWindowID();
		ID channel_id = getChannelID();
		
		try {
			checkActionEnv(request);
		} catch (WRException e) {
			return writeErrorMessage(response, e, locale);
		}

		// get property keys from request and parse them into a PropertiesDef
		String jsonStr = (String) Aparam.getParameter("jrd_objdef");
		PropertiesDef props = null;
		try {
			// A parse failure is wrapped with code 196610, logged and written. The other actions
			// here use the same code for bad definitions.
			props = PropertiesDef.parse(jsonStr);
		} catch (JSONException e) {
			WRException we = new WRException(196610, e);
			Logger.logE(we);
			return writeErrorMessage(response, we, locale);
		}

		// prepare request map
		HashMap <String, ArrayList<Property>>reqMap = new HashMap<String, ArrayList<Property>>();

		// collect property by component names
		Collection<Property> propKeys = props.getAllProperties();
		for (Property r : propKeys) {

			String compName = r.getComponentName();
			// Builds one list per component, keeping each component's properties in input order.
			// For example, properties A.x, B.y, A.z give A→[x, z] and B→[y]. The order in which
			// components are visited later is the HashMap's, which is not defined.
			if (!reqMap.containsKey(compName)) {
				reqMap.put(compName, new ArrayList<Property>());
			}
			reqMap.get(compName).add(r);
		}

		// get component properties from the server
		JCollection data = null;
		Result res = null;
		WebReportService service = WRPTClientContext.getWebReportService();
		// Makes one service call per distinct component. The first non-OK result is written as is,
		// and collections already gathered are dropped.
		for (String comp : reqMap.keySet()) {
		    // The array is sized to the list, so toArray fills this array rather than allocating
		    // another.
		    Property keyArr[] = new Property[reqMap.get(comp).size()];
			res = service.getComponentProperties(window_id, channel_id, null, comp, reqMap.get(comp).toArray(keyArr));
			if (!res.isOK()) {
				return writeResultMessage(response, res, locale);
			}
			ResultObject resObj = res.getResultObject();
			// The first returned collection becomes the accumulator, and later results are
			// appended onto that same object.
			if (data == null) {
				data = (JCollection) resObj;
			} else {
				data.addAll((JCollection) resObj);
			}
		}

		Object resObj = null;
		try {
			// If the definition held no properties, the loop never ran and data is still null, so
			// an empty JCollection is serialized instead.
			resObj = (data != null ? data : new JCollection()).toJSONObject();
		} catch (JSONException e) {
			// A serialization failure uses code 196609, as the other actions do for toJSONObject
			// errors.
			WRException we = new WRException(196609, e);
			Logger.logE(we);
			return super.writeErrorMessage(response, we, locale);
		}

		return writeMessage(response, new Message(new ResultObjectImpl(
				"data", resObj), locale));
	}
}
