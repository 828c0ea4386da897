/*
 * Builds the HTML export options model. The first refresh publishes the HTML format defaults to
 * the view context under the key HTML and builds elements from them with the export_ prefix. Each
 * refresh binds elements and repeats the styleGroup block once per entry in styleOptions.
 * getJSONData returns null.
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
 *UI model class for HTML export
 */
public final class Export2Htm extends BaseUIModel {
    /**
     * Not assigned in this class; it must be non-null before refresh whenever the view has a
     * styleGroup block, since its size sets the iteration count.
     */
    public List styleOptions;
    public Check chkNoMargin;
    public Check chkDrilldown;
    public Check chkEmbeddedCSS;
    public Check chkNoHyperlink;
    public Check chkNoPageNumber;
    public Check chk508Compliant;
    public Check chkUseHTMLTable;
    public Radio rdoMultipleFiles;
    public Radio rdoSingleFile;
    public Radio rdoImageChart;
    public Radio rdoAppletChart;
    public Radio rdoRelativeFontSize;
    public Radio rdoAbsoluteFontSize;
    public Label labStyle;
    public Label labResolution;
    public Label labBrowser;
    public Label labTextOverflow;
    public ArrayList browsers;
    public ArrayList over_flow_types;
    public ArrayList image_types;

    /**
     * Set only after the defaults are published and the elements built, so that work happens once
     * per instance.
     */
    private boolean htmlInitialized = false;

    /**
     * Constructor
     *
     * @param env WRPTC action environment
     */
    public Export2Htm(WRPTCActionEnv env) throws WRException {
        super(Export2Htm.class.getName());
        this.env = env;
    }

    private void initHtml() {
        if (this.htmlInitialized)
            return;
        String pre = "export_";
        Map defaults = FormatTypes.HTML.getDefaultAttributes();
        V.putContextValue("HTML", defaults);
        buildUIElements(pre, defaults);
        this.htmlInitialized = true;
    }

    /**
     * Refreshes this UI model.
     */
    public void refresh() {
        initHtml();
        bindsUIElements();
        ViewLogic styleGroup = V.getViewLogic("styleGroup");
        if (styleGroup != null) {
            // With three style options the block repeats three times and receives the same list
            // under the key styles.
            styleGroup.setIterations(styleOptions.size());
            styleGroup.putContextValue("styles", styleOptions);
        }
    }

    public JSONObject getJSONData() {
        return null;
    }
}
