/*
 * Border settings panel named border. Its labels are built once with the border_ prefix and
 * rebound to the view on each refresh. getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public final class BorderPanel extends AbstractDialogPanel {

    /** Creates a new instance of BorderPanel */
    public BorderPanel() throws WRException {
        super("border", BorderPanel.class.getName());
    }

    private void buildElements() {

        // The initialized guard keeps repeated refreshes from building the elements again; binding
        // still happens on every refresh.
        if (initialized)
            return;

        buildUIElements(prefix, null);

        initialized = true;
    }

    public void refresh() throws WRException {
        buildElements();

        bindsUIElements();
    }

    public JSONObject getJSONData() {
        return null;
    }

    // internal UI bean
    public Label  color;
    public Label  width;

    public Label  leftLine;
    public Label  bottomLine;
    public Label  rightLine;
    public Label  topLine;

    public Label  shadowColor;
    public Label  shadow;

    private boolean initialized = false;

    private static final String prefix = "border_";
    
}
