package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public final class GeneralPanel extends AbstractDialogPanel {
    private static final String PREFIX = "general_";

    // set once the UI elements have been built
    private boolean uiElementsBuilt = false;

    public Label name;
    public Label leftPadd;
    public Label height;
    public Label bottomPadd;
    public Label rightPadd;
    public Label topPadd;
    public Label width;
    public Label foreground;
    public Label background;
    public Label text;

    public GeneralPanel() throws WRException {
        super("general", GeneralPanel.class.getName());
    }

    private void initUIElements() {
        if (uiElementsBuilt) return;

        buildUIElements(PREFIX, null);

        uiElementsBuilt = true;
    }

    public void refresh() throws WRException {
        initUIElements();
        // bindsUIElements runs on every refresh, after initUIElements has made sure the elements
        // exist.
        bindsUIElements();
    }

    public JSONObject getJSONData() {
        // This returns null rather than a JSON object, so any caller reading this panel's data has
        // to handle null.
        return null;
    }
}
