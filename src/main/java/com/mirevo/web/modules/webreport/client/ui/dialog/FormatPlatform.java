/*
 * Dialog with one platform-format panel that submits through ChangeMultiPropertiesAction. The
 * constructor calls init(env), records that action under submitAction, and then calls refresh.
 * initPanels passes env to the panel, registers it as FormatPlatform and adds its JSON data to
 * params.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class FormatPlatform extends AbstractPropertiesDialog
{
    public static final String ID_PREFIX = "dlg_formatplatform_";

    public FormatPlatform(Locale locale, ID terminalId, ID channelId, String subRptName, String componentName, WRPTCActionEnv env) throws WRException {
        super(locale, terminalId, channelId, subRptName, componentName);
        // Comes before refresh because initPanels passes the env field on to FormatPlatformPanel.
        init(env);
        V.putContextValue("submitAction", "ChangeMultiPropertiesAction");
        refresh();
    }

    protected void initPanels() throws WRException
    {
        panels.add(new FormatPlatformPanel("FormatPlatform", locale, terminalId, channelId, subReport, componentName, env));
        addUIModels("FormatPlatform", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
