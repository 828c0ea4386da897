/*
 * Builds the PDF export options model in two steps. A one-time setup publishes the PDF format
 * defaults under the context key PDF and builds elements from them with the export_ prefix. Each
 * refresh binds elements and fills the styleGroup block from styleOptions.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Check;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Radio;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.List;
import java.util.Map;

/**
 *UI model class for PDF export
 */
public final class Export2Pdf extends BaseUIModel {
    /**
     * Never assigned here; it must be non-null by refresh time if the view holds a styleGroup
     * block.
     */
    public List styleOptions;
    public Label labStyle;
    public Label labMode;
    public Label labPercent;
    public Radio rdoUsingIMG;
    public Radio rdoUsingVGS;
    public Check chkNoMargin;
    public Check chkToc;
    public Check chkDrilldown;
    public Check chkSig;
    public Check chkEnc;
    public Check chkCompress;
    public Button btnSigSetting;
    public Button btnEncSetting;
    /**
     * Guard that makes initPdf do its work once per instance; it is set after the elements are
     * built.
     */
    private boolean pdfInitialized = false;

    /**
     * Constructor
     *
     * @param env WRPTC action environment
     */
    public Export2Pdf(WRPTCActionEnv env) throws WRException {
        super(Export2Pdf.class.getName());
        this.env = env;
    }

    private void initPdf() {
        if (this.pdfInitialized)
            return;
        String pre = "export_";
        Map defaults = FormatTypes.PDF.getDefaultAttributes();
        V.putContextValue("PDF", defaults);
        buildUIElements(pre, defaults);
        this.pdfInitialized = true;
    }

    public void refresh() {
        initPdf();
        bindsUIElements();
        ViewLogic styleGroup = V.getViewLogic("styleGroup");
        if (styleGroup != null) {
            // The iteration count equals the list size, so an empty list repeats the block zero
            // times.
            styleGroup.setIterations(styleOptions.size());
            styleGroup.putContextValue("styles", styleOptions);
        }
    }

    public JSONObject getJSONData() {
        return null;
    }
}
