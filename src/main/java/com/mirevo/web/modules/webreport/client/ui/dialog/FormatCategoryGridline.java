/*
 * Dialog built around one category gridline panel. The constructor calls refresh, and initPanels
 * adds the panel, registers it under FormatCategoryGridline and puts its JSON data into params,
 * all in that order.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

public final class FormatCategoryGridline extends AbstractPropertiesDialog
{
    public static final String ID_PREFIX = "dlg_formatcategorygridline_";

    public FormatCategoryGridline(Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(locale, terminalId, channelId, subRptName, componentName);
        refresh();
    }

    protected void initPanels() throws WRException
    {
        panels.add(new FormatCategoryGridlinePanel("FormatCategoryGridline", locale, terminalId, channelId, subReport, componentName));
        addUIModels("FormatCategoryGridline", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }

}
