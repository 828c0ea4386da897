/*
 * Base for a dialog panel that delegates its id, name, value, descriptions and key/value
 * attributes to one wrapped BaseUIElement. init stores the action environment and hands the report
 * window's NLS provider to that element. putValue asks the report service, for each requested
 * processor, for the properties that the dialog/panel/group layout lists. It turns enumerated
 * values into select options for the view and returns one PropertiesDef per request. destroy
 * releases the element, after which the delegating accessors can no longer be used.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.AnalyseDialogProperties;
import com.mirevo.web.modules.webreport.client.ui.BaseUIElement;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Option;
import com.mirevo.web.util.ID;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class AbstractDialogPanel extends BaseUIModel {
    
    public AbstractDialogPanel(String name, String source) throws WRException {
        super(source);
        
        // The element id is dlg_ plus the panel name, e.g. "border" gives dlg_border, while the
        // element name stays bare.
        element = new BaseUIElement("dlg_" + name, name);
    } 
       
    public final String getId() {
        return element.getId();
    }
    
    public final String getName() {
        return element.getName();
    }
    
    public final String getValue() {
        return element.getValue();
    }
    
    public final String getDescs() {
        return element.getDescs();
    }
    
    public final String get(String key) {
        return element.get(key);
    }
    
    public final void put(String key, String value) {
        element.put(key, value);
    }
    
    /**
     * The NLS provider comes from the environment's report window, so getNLSProvider only returns
     * it after this call.
     */
    public void init(WRPTCActionEnv env) {
		this.env = env;
        
        element.setNLSProvider(env.getReportWindow().getNLSProvider());
    }
            
    public NLSProvider getNLSProvider() {
        return element.getNLSProvider();
    }

    public void setNLSProvider(NLSProvider nls) {
        element.setNLSProvider(nls);
    }

    /**
     * Returns -1 unless a subclass overrides it.
     */
    public int getPanelType() {
        return -1;
    }
    
    public void destroy() {
        super.destroy();
        
        element.destroy();
        
        // After this, getId, getName, getValue, get, put and the NLS accessors throw
        // NullPointerException because they dereference the element.
        element = null;
    }

    /**
     * Each key of values names a property group and its string value names the processor to query;
     * the returned list holds one PropertiesDef per key, in the order keys() yields them.
     */
    public List putValue(String dialogName, String panelName, JSONObject values,
            ID terminalId, ID channelId, Locale locale) throws WRException, JSONException {
        List results = new ArrayList();

        Iterator iter = values.keys();

        while(iter.hasNext()) {
            String property = (String) iter.next();
            String processor = values.getString(property);

            // The names to request come from the layout for this dialog, panel and group; an empty
            // array still leads to a service call with no names.
            JSONArray props = AnalyseDialogProperties.getPanelProperties(dialogName, panelName, property);

            int len = props.length();
            PropertyImpl[] propList = new PropertyImpl[len];

            for (int i = 0; i < len; i++) {
                String propName = props.getString(i);
                PropertyImpl pi = new PropertyImpl(propName);
                propList[i] = pi;
            }

            PropertiesDef def = new PropertiesDef(processor);
            // The subreport argument is passed as null; a failed result is rethrown as its own
            // exception, so context values set for earlier keys remain while nothing is returned.
            Result result = WRPTClientContext.getWebReportService().getComponentProperties(
                    terminalId, channelId, null, processor, propList);
            if (!result.isOK())
                throw result.getException();
            Collection properties = (Collection) result.getResultObject();

            Iterator propIter = properties.iterator();
            while(propIter.hasNext()) {
                Property p = (Property) propIter.next();
                Collection c = p.getEnumerationSet();
                if (c != null) {
                    List selects = Option.makeOptions(c, getName(), p.getName(), locale);
                    ViewLogic vl = V.getViewLogic(p.getName());
                    // Options reach the view only when a view logic named after the property
                    // exists and at least one option was made; the iteration count equals the
                    // option count.
                    if (vl != null && selects.isEmpty() == false) {
                        vl.setIterations(selects.size());
                        vl.putContextValue(p.getName(), selects);
                    }
                }
                def.addProperty(p);
            }
            // Every key writes under the same panel name, so with several keys the view context
            // holds only the last def, while the returned list holds all of them.
            V.putContextValue(getName(), def);
            results.add(def);
        }

        return results;
    }
           
    private BaseUIElement element;
    
}
