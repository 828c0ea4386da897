/*
 * Crosstab sub-panel of the wizard's data step; it builds its label elements under the shared
 * "wz_data_" prefix on the first refresh only and rebinds them to the view on every refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public final class CrosstabPanel extends AbstractPanel
{
    private static final String ID_PREFIX = "wz_data_";

    public Label labRows;
    public Label labCols;
    public Label labSummary;
    public Label labResource;
    public Label labEdit; 
    public Label labRemove;

    private boolean initialized = false;

    public CrosstabPanel() throws WRException {
        super("data_crosstab",CrosstabPanel.class.getName());
    }

    private void initElements() {
        if (initialized) return;

        buildUIElements(ID_PREFIX,null);
        initialized = true;
    }

    public Label getPanelTitle() {
        return null;
    }

    public int getPanelType() {
        // DataPanel uses this type to put the panel's HTML into its "data_crosstab" slot.
        return WizzardPanel.TYPE_CROSS;
    }

    public void refresh() {
        initElements();
        bindsUIElements();
    }

    public JSONObject getJSONData() {
        return null;
    }
}
