package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Properties dialog for a parameter form control that holds one panel and hands it the action
 * environment.
 */
public class ParamFormControlProperties extends AbstractPropertiesDialog {

    public ParamFormControlProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName, WRPTCActionEnv env) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        init(env);
        // Follows init(env), so initPanels has the inherited env to pass to the panel.
        refresh();
    }

    public JSONObject getJSONData() {
        // Returns null; the panel's JSON data goes into params instead.
        return null;
    }

    protected void initPanels() throws WRException {
        panels.add(new ParamFormControlPropertiesPanel("ParamFormControlProperties", locale, terminalId, channelId, subReport, componentName, env));
        addUIModels("ParamFormControlProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
