/*
 * Properties dialog for a button component with a single ButtonPropertiesPanel. The constructor
 * calls init with the action environment and then refresh. refresh runs initPanels, which adds the
 * panel, puts its HTML into the view and appends its JSON data to params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

public class ButtonProperties extends AbstractPropertiesDialog {

    public ButtonProperties(Locale locale, ID terminalId, ID channelId,
            String subReport, String componentName, WRPTCActionEnv env) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);

        // init has to come before refresh so that env is set when initPanels hands it to the
        // panel.
        init(env);
        refresh();
    }

    public JSONObject getJSONData() {
        return null;
    }

    @Override
    protected void initPanels() throws WRException {
        panels.add(new ButtonPropertiesPanel("ButtonProperties", this.locale,
                this.terminalId, this.channelId, this.subReport,
                this.componentName, this.env));

        // panels.get(0) is the panel added just above, because initPanels runs only while the
        // dialog's init flag is still false.
        addUIModels("ButtonProperties", panels.get(0));

        this.params.add(panels.get(0).getJSONData());
    }
    
}
