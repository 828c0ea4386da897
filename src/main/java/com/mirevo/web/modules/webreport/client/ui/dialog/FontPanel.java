/*
 * Font panel whose labels are built once from the font_ prefix, on the first refresh, and then
 * bound again on each refresh. The constructor does not call refresh, so nothing is built until a
 * caller does. getJSONData returns null, so this panel adds no JSON data.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

public final class FontPanel extends AbstractDialogPanel
{
    private static final String ID_PREFIX = "font_";
    /**
     * Guards buildUIElements so that it runs only once.
     */
    private boolean initialized = false;

    public Label fontface;
    public Label horizontalAlig;
    public Label verticalAlig;
    public Label size;
    public Label autofit;
    public Label displayTab;
    public Label bold;
    public Label italic;
    public Label underline;
    public Label strikethrough;
    public Label wordWrap;
    public Label ignoreHTMLTag;

    public FontPanel() throws WRException {
        super("font", FontPanel.class.getName());
    }

    private void initUIElements()
    {
        if(initialized)
            return;
        buildUIElements(ID_PREFIX, null);
        initialized = true;
    }

    public void refresh() throws WRException
    {
        initUIElements();
        bindsUIElements();
    }

    public JSONObject getJSONData() {
        return null;
    }
}
