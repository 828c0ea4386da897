package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

/**
 * Properties dialog for a media component that holds one media panel and refreshes right after
 * construction.
 */
public final class MediaProperties extends AbstractPropertiesDialog {

    public static final String ID_PREFIX = "dlg_mediaproperties_";

    public MediaProperties(Locale locale, ID terminalId, ID channelId, String subReport, String componentName) throws WRException {
        super(locale, terminalId, channelId, subReport, componentName);
        refresh();
    }

    /**
     * panels.get(0) relies on this being the only panel added; its JSON is appended to params.
     */
    protected void initPanels() throws WRException {
        panels.add(new MediaPropertiesPanel("MediaProperties", locale, terminalId, channelId, subReport, componentName));
        addUIModels("MediaProperties", panels.get(0));
        params.add(panels.get(0).getJSONData());
    }
}
