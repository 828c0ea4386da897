package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

/**
 * Properties dialog for a parameter field that holds one field panel.
 */
public final class ParamFieldProperties extends AbstractPropertiesDialog {

    public static final String ID_PREFIX = "dlg_paramfieldproperties_";

    public ParamFieldProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        // Sets "submitAction" to "ChangeMultiPropertiesAction" before refresh, which the other
        // single-panel dialogs here do not do.
        V.putContextValue("submitAction", "ChangeMultiPropertiesAction");
        refresh();
    }

    protected void initPanels() throws WRException {
        // panels.get(0) assumes this is the only panel; its JSON is appended to params.
        panels.add(new ParamFieldPropertiesPanel("ParamFieldProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("ParamFieldProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
