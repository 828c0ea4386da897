/*
 * Builds the text export options model. The first refresh publishes the TEXT format defaults under
 * the context key TEXT and builds elements from them with the export_ prefix. Each refresh then
 * rebinds elements and, when the view has a styleGroup block, sets its iteration count to the size
 * of styleOptions and passes the list as styles. getJSONData returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Check;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Radio;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *UI model class for Text export
 */
public final class Export2Txt extends BaseUIModel {
    /**
     * Must be filled from outside this class; refresh reads its size whenever a styleGroup block
     * exists, so it must be non-null by then.
     */
    public List styleOptions;
    public Label labStyle;
    public Label labDelimiterFormat;
    public Label labDelimter;
    public Label labHorizontalDensity;
    public Label labVerticalDensity;
    public Radio rdoWindowsEndLine;
    public Radio rdoUnixEndLine;
    public Check chkDelimited;
    public Check chkQuoteMark;
    public Check chkRepeatLast;
    public Check chkUserDensity;
    public Check chkTxtCompress;
    public Check chkHeaderFooter;
    public ArrayList delimiter_formats;
    /**
     * Guard for initText; it flips only after the element building returns.
     */
    private boolean textInitialized = false;

    /**
     * Constructor
     *
     * @param env WRPTC action environment
     */
    public Export2Txt(WRPTCActionEnv env) throws WRException {
        super(Export2Txt.class.getName());
        this.env = env;
    }

    private void initText() {
        if (this.textInitialized) {
            return;
        }
        String pre = "export_";
        Map defaults = FormatTypes.TEXT.getDefaultAttributes();
        V.putContextValue("TEXT", defaults);
        buildUIElements(pre, defaults);
        this.textInitialized = true;
    }

    public void refresh() {
        initText();
        bindsUIElements();
        ViewLogic styleGroup = V.getViewLogic("styleGroup");
        if (styleGroup != null) {
            styleGroup.setIterations(styleOptions.size());
            styleGroup.putContextValue("styles", styleOptions);
        }
    }

    public JSONObject getJSONData() {
        return null;
    }
}
