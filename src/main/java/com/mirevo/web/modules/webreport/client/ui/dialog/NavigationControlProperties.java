package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Properties dialog for a navigation control that holds one panel and passes that panel the action
 * environment.
 */
public class NavigationControlProperties extends AbstractPropertiesDialog {

    public NavigationControlProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName, WRPTCActionEnv env) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        // init(env) comes before refresh, and initPanels hands the inherited env field on to the
        // panel.
        init(env);
        refresh();
    }

    public JSONObject getJSONData() {
        // Returns null; the panel's JSON data is gathered into params instead.
        return null;
    }

    protected void initPanels() throws WRException {
        panels.add(new NavigationControlPropertiesPanel("NavigationControlProperties", locale, terminalId, channelId, subReport, componentName, env));
        addUIModels("NavigationControlProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
