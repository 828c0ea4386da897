package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Properties dialog for a parameter control that holds one panel and gives it the action
 * environment.
 */
public class ParamControlProperties extends AbstractPropertiesDialog {

    public ParamControlProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName, WRPTCActionEnv env) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        init(env);
        // Called after init(env), so the env field that initPanels passes on has been given by
        // then.
        refresh();
    }

    public JSONObject getJSONData() {
        // Returns null; the data is gathered from the panel into params.
        return null;
    }

    protected void initPanels() throws WRException {
        panels.add(new ParamControlPropertiesPanel("ParamControlProperties", locale, terminalId, channelId, subReport, componentName, env));
        addUIModels("ParamControlProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
