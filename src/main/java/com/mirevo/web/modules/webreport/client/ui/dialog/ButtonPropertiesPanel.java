/*
 * Builds the button properties panel of a report-component properties dialog. The constructor ties
 * a PropertiesDef to the component CID, hands the action environment to init, then calls refresh.
 * refresh first runs a one-time setup that creates the OK, Cancel and Help buttons in the user's
 * locale and a rendered image-insert dialog. It then binds elements, publishes the buttons to the
 * view context, injects the image dialog's HTML into the imgPanel view logic when the view has
 * one, and applies the component's properties last.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.common.InsertImageDialog;
import com.mirevo.web.util.ID;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Locale;

/**
 *UI model class for Button properties panel
 */
public class ButtonPropertiesPanel extends AbstractPropertiesDialogPanel {
    /**
     * Created once per panel from the component CID and reapplied by every refresh.
     */
    private PropertiesDef propertiesDef;
    /**
     * Guard for initElements, set only after every setup step succeeds, so a failure part way
     * leaves it false and the next refresh redoes the whole setup.
     */
    private boolean elementsInitialized = false;
    public static final String ID_PREFIX = "prop_";
    /**
     * Public label fields; this class never assigns them itself.
     */
    public Label buttonType;
    public Label button;
    public Label imageButton;
    public Label buttonLabel;
    public Label text;
    public Label fontface;
    public Label fontstyle;
    public Label font_size;
    public Label align;
    public Label fontcolor;
    public Label border;
    public Label color;
    public Label thickness;
    public Label border_topline;
    public Label border_bottomline;
    public Label border_leftline;
    public Label border_rightline;
    public Label buttonBody;
    public Label bgcolor;
    public Label width;
    public Label height;
    public Label position;
    public Label x;
    public Label y;
    public Label preview;
    public Label regular;
    public Label bold;
    public Label italic;
    public Label bolditalic;
    private Button okButton;
    private Button cancelButton;
    private Button helpButton;
    private BaseUIModel imageDialog;

    /**
     * Constructor
     *
     * @param viewName     view name
     * @param locale       locale
     * @param terminalId   terminal Id
     * @param channelId    channel Id
     * @param subReport    sub report name
     * @param componentCID component CID
     * @param env          WRPTC action environment
     * @throws com.mirevo.web.WRException exception on transaction
     */
    public ButtonPropertiesPanel(String viewName, Locale locale, ID terminalId, ID channelId,
                                 String subReport, String componentCID,
                                 WRPTCActionEnv env) throws WRException {
        super(viewName, ButtonPropertiesPanel.class.getName(), locale, terminalId, channelId,
                subReport, componentCID);
        this.propertiesDef = new PropertiesDef(componentCID);
        // init(env) has to come before refresh, because refresh reaches initElements, which reads
        // the user's locale from this.env and passes this.env to the image dialog.
        this.init(env);
        refresh();
    }


    @Override
    public JSONObject getJSONData() {
        return jsonObj;
    }

    private void initElements() throws WRException {
        if (this.elementsInitialized)
            return;
        buildUIElements(ID_PREFIX, null);
        Locale locale = this.env.getReportWindow().getUserInfo().getLocale();
        this.okButton = new Button("btn_ok", "btnOK", locale);
        this.cancelButton = new Button("btn_cancel", "btnCancel", locale);
        this.helpButton = new Button("btn_help", "btnHelp", locale);
        this.imageDialog = new InsertImageDialog(this.env);
        // Rendered once here; later refreshes only read its HTML string, so the image dialog's
        // markup stays as it was at first setup.
        this.imageDialog.refresh();
        this.elementsInitialized = true;
    }

    /**
     * Refreshes this Dialog.
     *
     * @throws com.mirevo.web.WRException exception on transaction
     */
    public void refresh() throws WRException {
        initElements();
        bindsUIElements();
        V.putContextValue("btnOK", okButton);
        V.putContextValue("btnCancel", cancelButton);
        V.putContextValue("btnHelp", helpButton);
        // A view without an imgPanel block skips the image dialog markup without error.
        ViewLogic vl = V.getViewLogic("imgPanel");
        if (vl != null) {
            vl.setValue(this.imageDialog.getHtmlString());
        }

        // Applied after the context values are set, as the final step of each refresh.
        processProps(propertiesDef);
    }
}
