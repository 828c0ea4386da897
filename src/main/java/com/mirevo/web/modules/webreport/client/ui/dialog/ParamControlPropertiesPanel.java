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
 * Panel of the parameter control properties dialog, covering general, font, border, color, padding
 * and parameter settings. The first refresh builds UI elements under the "prop_" prefix and
 * creates OK, Cancel and Help buttons with the user's locale. Every refresh rebinds the elements,
 * passes the buttons to V.putContextValue under btnOK, btnCancel and btnHelp, then applies the
 * component's PropertiesDef through processProps.
 */
public class ParamControlPropertiesPanel extends AbstractPropertiesDialogPanel {

    private PropertiesDef propertiesDef;
    /**
     * Set by initButtons, so the elements and buttons are built once even if refresh is called
     * again.
     */
    private boolean buttonsInitialized = false;
    public static final String ID_PREFIX = "prop_";

    public Label general;
    public Label border;
    public Label font;
    public Label dispname;
    public Label format;

    public Label fontface;
    public Label fontsize;
    public Label font_bold;
    public Label font_underline;
    public Label font_italic;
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
    public Label padding_top;
    public Label padding_bottom;
    public Label padding_left;
    public Label padding_right;

    public Label parameter;
    
    private Button okButton;
    private Button cancelButton;
    private Button helpButton;

    public ParamControlPropertiesPanel(String name, Locale locale, ID terminalId, ID channelId, String subReport, String componentName, WRPTCActionEnv env) throws WRException {
        super(name, ParamControlPropertiesPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        // Assigned before refresh, which passes it to processProps.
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
        // Element building sits behind the same guard as the buttons, so it runs only on the first
        // refresh.
        buildUIElements(ID_PREFIX, null);
        Locale locale = env.getReportWindow().getUserInfo().getLocale();
        // The button ids are fixed and do not carry ID_PREFIX.
        okButton = new Button("btn_ok", "btnOK", locale);
        cancelButton = new Button("btn_cancel", "btnCancel", locale);
        helpButton = new Button("btn_help", "btnHelp", locale);
        buttonsInitialized = true;
    }

    public void refresh() throws WRException {
        initButtons();
        bindsUIElements();
        V.putContextValue("btnOK", okButton);
        V.putContextValue("btnCancel", cancelButton);
        V.putContextValue("btnHelp", helpButton);
        // Applied last, after the elements are bound and the buttons are put in place.
        processProps(propertiesDef);
    }
}
