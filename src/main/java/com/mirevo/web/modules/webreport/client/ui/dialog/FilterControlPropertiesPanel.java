/*
 * Builds the property panel for a filter control. Labels are built once, then bound again on every
 * refresh, after which the panel's PropertiesDef, made from the component name, is processed. The
 * constructor calls init(env) and then refresh, in that order. The OK, Cancel and Help buttons are
 * created together with the labels and passed on under the keys btnOK, btnCancel and btnHelp.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

public class FilterControlPropertiesPanel extends AbstractPropertiesDialogPanel{
    private PropertiesDef propsDef;
    /**
     * Set by initUIElements after the first build, so later refresh calls reuse the same labels
     * and buttons instead of creating new ones.
     */
    private boolean       initialized = false;

    public static final String ID_PREFIX = "prop_";

    public Label general;
    public Label border;
    public Label font;
    public Label dispname;
    public Label showtitle;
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
    public Label format;
    public Label labFilterOn;
    public Label labApplyTo;
    public Label labAllComps;
    public Label title;
    public Label labAutoName;
    public Label text;

    private Button okButton;
    private Button cancelButton;
    private Button helpButton;

    /**
     * propsDef must be assigned before refresh because refresh passes it to processProps.
     * init(env) must also come before refresh, because refresh's first step reads env to find the
     * user's locale.
     */
    public FilterControlPropertiesPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subRptName, String componentName, WRPTCActionEnv env) throws WRException {
        super(panelName, FilterControlPropertiesPanel.class.getName(), locale, terminalId, channelId, subRptName, componentName);
        propsDef = new PropertiesDef(componentName);
        init(env);
        refresh();
    }

    @Override
    public JSONObject getJSONData() {
        return jsonObj;
    }

    private void initUIElements()
    {
        if(initialized)
            return;
        buildUIElements(ID_PREFIX, null);
        // The button captions use the locale of the report window's user, not the locale passed to
        // the constructor.
        Locale _locale = env.getReportWindow().getUserInfo().getLocale();
        okButton = new Button("btn_ok", "btnOK", _locale);
        cancelButton = new Button("btn_cancel", "btnCancel", _locale);
        helpButton = new Button("btn_help", "btnHelp", _locale);
        initialized = true;
    }

    public void refresh() throws WRException
    {
        initUIElements();
        bindsUIElements();
        V.putContextValue("btnOK", okButton);
        V.putContextValue("btnCancel", cancelButton);
        V.putContextValue("btnHelp", helpButton);
        processProps(propsDef);
    }
}
