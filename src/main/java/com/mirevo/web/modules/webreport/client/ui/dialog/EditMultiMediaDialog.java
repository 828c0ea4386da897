/*
 * Builds the multimedia edit dialog model. The first refresh publishes the default attribute maps
 * for the FLASH, REAL and MEDIA types to the view context and builds elements from the Flash
 * defaults under the media_ prefix. Every refresh then binds elements and, when the view has a
 * qualitys block, fills it with one localized Option per Flash quality string. getJSONData returns
 * null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.MultiMediaTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Check;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Option;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jet.report.ole.OLEObjectConstant;

/**
 *UI model class for Multimedia edit dialog
 */
public class EditMultiMediaDialog extends BaseUIModel {
    private String mediaPrefix = "media_";
    public Label labFlash;
    public Label labRealMediaFile;
    public Label labWindowsMediaFile;
    public Label labFileName;
    public Label labPluginPage;
    public Label labProperties;
    public Label labMovieQuality;
    public Label labLoopNumber;
    public Label labPlayCount;
    public Label labBrowse;
    public Check chkPlay;
    public Check chkCenter;
    public Check chkLoopFlash;
    public Check chkAutoStartMedia;
    public Check chkAutoStartReal;
    public Check chkAutoRewind;
    public Check chkLoopReal;

    /**
     * Guard for initFlash, set last, so the context values and elements are produced once per
     * dialog.
     */
    private boolean flashInitialized = false;

    /**
     * Constructor
     *
     * @param env WRPTC action environment
     */
    public EditMultiMediaDialog(WRPTCActionEnv env) throws WRException {
        super(EditMultiMediaDialog.class.getName());
        this.env = env;
    }

    public JSONObject getJSONData() {
        return null;
    }

    private void initFlash() {
        if (this.flashInitialized)
            return;
        Map fl = MultiMediaTypes.FLASH.getDefaultAttributes();
        Map real = MultiMediaTypes.REAL.getDefaultAttributes();
        Map media = MultiMediaTypes.MEDIA.getDefaultAttributes();
        V.putContextValue("FlashProperties", fl);
        V.putContextValue("RealProperties", real);
        V.putContextValue("MediaProperties", media);
        // Only the Flash defaults drive element building; the Real and media maps are only exposed
        // to the view.
        buildUIElements(this.mediaPrefix, fl, true);
        this.flashInitialized = true;
    }

    /**
     * Refreshes this Dialog.
     */
    public void refresh() {
        initFlash();
        bindsUIElements(true);
        List options = null;
        ViewLogic qualities = V.getViewLogic("qualitys");
        // Options are built on every refresh even when the view lacks the qualitys block; an empty
        // list also leaves the block untouched.
        options = buildQualityOptions(OLEObjectConstant.FLASH_QUALITY_STRING);
        if (qualities != null && options.size() > 0) {
            qualities.setIterations(options.size());
            qualities.putContextValue("Qualitys", options);
        }
    }

    private java.util.List buildQualityOptions(String[] values) {
        java.util.List options = new ArrayList();
        int index = 0;
        // The locale is read from the report window's user info on each call, so env must already
        // be set, as the constructor does.
        Locale locale = this.env.getReportWindow().getUserInfo().getLocale();
        for (String value : values) {
            // Each whitespace character becomes one underscore: a value "ab cd" gives element ID
            // "media_ab_cd", and indexes run 0, 1, 2 in input order.
            Option option = new Option(this.mediaPrefix
                    + value.replaceAll("\\s", "_"), value, locale);
            option.setIndex(index++);
            options.add(option);
        }
        return options;
    }
}
