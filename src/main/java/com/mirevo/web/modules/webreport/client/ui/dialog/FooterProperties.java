/*
 * Dialog with one footer properties panel whose submit action is ChangeFooterPropertiesAction. The
 * constructor sets that action before refresh. initPanels adds the panel, registers it as
 * FooterProperties and collects its JSON data into params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class FooterProperties extends AbstractPropertiesDialog
{
    public static final String ID_PREFIX = "dlg_footerproperties_";

    public FooterProperties(Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(locale, terminalId, channelId, subRptName, componentName);
        submitToTableAction("ChangeFooterPropertiesAction");
        refresh();
    }

    protected void initPanels() throws WRException
    {
        panels.add(new FooterPropertiesPanel("FooterProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("FooterProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }

}
