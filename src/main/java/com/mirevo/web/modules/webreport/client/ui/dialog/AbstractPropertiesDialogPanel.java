/*
 * Base for panels that edit the properties of one report component or of several property groups.
 * processProps loads every property of componentName, while processMultiProps loads named property
 * groups, each for its own component, from a JSON map. Both collect the results in a
 * PropertiesDef, register enumerated values as selects, publish the def under the panel name and
 * serialize it into jsonObj with empty jrd_ fields added. select2JsonArray converts an option list
 * into JSON for the client.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.Option;
import com.mirevo.web.util.ID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class AbstractPropertiesDialogPanel extends AbstractPanel {
    
    /** Creates a new instance of AbstractPropertiesDialogPanel */
    public AbstractPropertiesDialogPanel(String panelName, String source,
            Locale locale, ID terminalId, ID channelId, String subReport,
            String componentName) throws WRException {
        super(panelName, source, locale, terminalId, channelId);

        this.subReport = subReport;
        this.componentName = componentName;
    }

    /**
     * The first entry is always a placeholder with empty selectedOptionName and
     * selectedOptionValue, so two options yield three entries; each later entry carries one
     * Option's name, id, value and index.
     */
    protected JSONArray select2JsonArray(List options) throws JSONException {
        JSONArray results = new JSONArray();

        JSONObject descObj = new JSONObject();
        descObj.put("selectedOptionName", ""); 
        descObj.put("selectedOptionValue", "");
        results.put(descObj);

        Iterator iter = options.iterator();
        while(iter.hasNext()) {
            Option o = (Option) iter.next();
            descObj = new JSONObject();

            descObj.put("optionName", o.getName());
            descObj.put("optionId", o.getId());
            descObj.put("optionValue", o.getValue());
            descObj.put("optionIndex", Integer.valueOf(o.getIndex()));

            results.put(descObj);
        }
        return results;
    }
    
    /**
     * Properties and their selects must be loaded before the def is published and serialized,
     * otherwise the view and jsonObj would lack them.
     */
    protected void processProps(PropertiesDef def) throws WRException {
		loadComponentProperties(def);

		V.putContextValue(getName(), def); 

        try {
            this.jsonObj = def.toJSONObject();
            // Empty jrd_action, jrd_window, jrd_channel and jrd_subreport keys are added beside
            // the property values in the serialized object.
            this.jsonObj.put("jrd_action", "");
            this.jsonObj.put("jrd_window", "");
            this.jsonObj.put("jrd_channel", "");
            this.jsonObj.put("jrd_subreport", "");
		}
		catch(JSONException je) {
            // The def is already in the view context when a JSON failure is wrapped here with code
            // 196608.
            throw new WRException(196608, je);
		}
    }
    
    /**
     * Requests all properties of the component in the subreport without a name list; a failed
     * result is rethrown before any property is added to the def.
     */
    private void loadComponentProperties(PropertiesDef def) throws WRException {
        Result result = WRPTClientContext.getWebReportService().getComponentProperties(
                terminalId, channelId, subReport, componentName);
		if (!result.isOK())
			throw result.getException();
		
		Collection values = (Collection) result.getResultObject();	
		Iterator iter = values.iterator();
		while(iter.hasNext()) {
            Property p = (Property) iter.next();
			Collection c = p.getEnumerationSet();
            if (c != null) {
				String name = p.getName();
				//exclude texture, image, for fillPatternType
				if (name.equals("PaperBackgroundFillPatternType")) {
                    c.remove("Texture");
                    c.remove("Image");
				} else if (name.equals("position")) {	//exclude relative for position
                    c.remove("relative");
                }
				// addSelect keeps the list under the property name and feeds the view only when
				// the list is non-empty.
				List selects = Option.makeOptions(c, panelName, p.getName(), locale);
				addSelect(p.getName(), selects);
			}
			// Every property is added to the def, whether or not it has an enumeration set.
			def.addProperty(p);
        }
    }

    /**
     * props maps a property group name to a component name, e.g. {"border":"Text1"}; all groups
     * land in one def named after the panel, and an unparsable string becomes a WRException with
     * code 196608.
     */
    protected void processMultiProps(String props) throws WRException {
		try {
			// This local jsonObj shadows the field, which is set only through this.jsonObj below.
			JSONObject jsonObj = new JSONObject(props);

            Iterator propIter = jsonObj.keys();
            PropertiesDef def = new PropertiesDef(getName());

            while(propIter.hasNext()) {
                String keyStr = (String) propIter.next();
				String valueStr = jsonObj.getString(keyStr);

                // The component name here replaces the panel's own componentName for this group's
                // request.
                addPropertiesFor(keyStr, valueStr, def);
            }

			V.putContextValue(getName(), def);

            this.jsonObj = def.toJSONObject();
			this.jsonObj.put("jrd_action", "");
            this.jsonObj.put("jrd_window", "");
            this.jsonObj.put("jrd_channel", "");
            this.jsonObj.put("jrd_subreport", "");
		}
		catch(JSONException je) {
            throw new WRException(196608, je);
		}
    }
    
    /**
     * The componentName parameter shadows the field, so the service is asked about the name passed
     * in, not the panel's component.
     */
    @SuppressWarnings("unchecked")
    private void addPropertiesFor(String propGroup, String componentName, PropertiesDef def) throws WRException {
        WebReportService service = WRPTClientContext.getWebReportService();

        // PropertiesLoader maps the group and component to the property names to request; the code
        // allows the array to be empty.
        PropertyImpl[] propList = PropertiesLoader.getPropertyList(propGroup, componentName);

        Result result = null;
        // result stays null unless at least one name is requested, which the null check below
        // relies on.
        if (propList.length > 0)
            result = service.getComponentProperties(terminalId, channelId, subReport, componentName, propList);
        // nothing requested, nothing to add
        if (result == null)
            return;
        if (!result.isOK())
            throw result.getException();

        Collection values = (Collection) result.getResultObject();

        Iterator iter = values.iterator();
        while(iter.hasNext()) {
            Property p = (Property) iter.next();
            Collection c = p.getEnumerationSet();
            if (c != null) {
                List selects = Option.makeOptions(c, panelName, p.getName(), locale);
                addSelect(p.getName(), selects);
            }
            def.addProperty(p);
        }
    }
    
    protected String subReport;
    protected String componentName;
    
}
