package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Panel of the navigation control properties dialog. On the first refresh it builds UI elements
 * under the "prop_" prefix and creates OK, Cancel and Help buttons with the user's locale. Every
 * refresh then rebinds the elements, passes the three buttons to V.putContextValue under btnOK,
 * btnCancel and btnHelp, and applies the component's properties through processProps.
 */
public class NavigationControlPropertiesPanel extends AbstractPropertiesDialogPanel {

    private PropertiesDef propertiesDef;
    /**
     * Guards initButtons, so the elements and buttons are built only once for each panel.
     */
    private boolean buttonsInitialized = false;
    public static final String ID_PREFIX = "prop_";

    public Label general;
    public Label border;
    public Label font;
    public Label dispname;
    public Label color;
    public Label border_topline;
    public Label border_bottomline;
    public Label border_leftline;
    public Label border_rightline;
    public Label fgcolor;
    public Label bgcolor;
    public Label width;
    public Label height;
    public Label halign;
    public Label valign;
    public Label title;

    private Button okButton;
    private Button cancelButton;
    private Button helpButton;

    public NavigationControlPropertiesPanel(String name, Locale locale, ID terminalId, ID channelId, String subReport, String componentName, WRPTCActionEnv env) throws WRException {
        super(name, NavigationControlPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        propertiesDef = new PropertiesDef(componentName);
        // init(env) has to come before refresh, because initButtons reads the user's locale
        // through env.
        init(env);
        refresh();
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }

    private void initButtons() {
        if (buttonsInitialized)  return;
        // The building of elements shares the button guard, so it also runs only on the first
        // refresh.
        buildUIElements(ID_PREFIX, null);
        Locale locale = env.getReportWindow().getUserInfo().getLocale();
        // The button ids are fixed and do not use ID_PREFIX.
        okButton = new Button("btn_ok", "btnOK", locale);
        cancelButton = new Button("btn_cancel", "btnCancel", locale);
        helpButton = new Button("btn_help", "btnHelp", locale);
        buttonsInitialized = true;
    }

    public void refresh() throws WRException {
        initButtons();
        bindsUIElements();
        // Runs on each refresh, so the same three buttons are handed to V again.
        V.putContextValue("btnOK", okButton);
        V.putContextValue("btnCancel", cancelButton);
        V.putContextValue("btnHelp", helpButton);
        processProps(propertiesDef);
    }
}
