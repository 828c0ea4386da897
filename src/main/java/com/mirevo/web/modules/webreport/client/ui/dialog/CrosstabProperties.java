package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;

import java.util.Locale;

/**
 *UI model class for Crosstab properties dialog
 */
public final class CrosstabProperties extends AbstractPropertiesDialog {
    public static final String ID_PREFIX = "dlg_crosstabproperties_";

    /**
     * Constructor
     *
     * @param locale       locale
     * @param terminalId   terminal Id
     * @param channelId    channel Id
     * @param subReport    sub report name
     * @param componentCID component CID
     * @throws com.mirevo.web.WRException exception on transaction
     */
    public CrosstabProperties(Locale locale, ID terminalId, ID channelId,
                              String subReport, String componentCID) throws WRException {
        // The panels are built through initPanels, then refresh() runs once the constructor's
        // state is in place.
        super(locale, terminalId, channelId, subReport, componentCID);
        refresh();
    }

    /**
     * Assumes the panels list is empty here, so get(0) is the crosstab panel just added.
     */
    protected void initPanels() throws WRException {

        this.panels.add(new CrosstabPropertiesPanel("CrosstabProperties", this.locale,
                this.terminalId, this.channelId, this.subReport, this.componentName));
        this.addUIModels("CrosstabProperties", this.panels.get(0));
        // The panel already ran refresh() in its constructor, so this JSON holds its processed
        // properties.
        this.params.add(this.panels.get(0).getJSONData());
    }

}
