/*
 * Builds the PS export options model. The first refresh puts the PS format defaults in the view
 * context under PS and builds export_-prefixed elements from them. Later refreshes only rebind and
 * refill the styleGroup block from styleOptions.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Check;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.List;
import java.util.Map;

/**
 *UI model class for PS export
 */
public final class Export2Psc extends BaseUIModel {
    /**
     * Must be set before refresh when the view has a styleGroup block; this class never assigns
     * it.
     */
    public List styleOptions;
    public Label labStyle;
    public Check chkNoMargin;


    private boolean psInitialized = false;

    /**
     * Constructor
     *
     * @param env WRPTC action environment
     */
    public Export2Psc(WRPTCActionEnv env) throws WRException {
        super(Export2Psc.class.getName());
        this.env = env;
    }

    private void initPs() {
        if (this.psInitialized)
            return;
        String pre = "export_";
        Map defaults = FormatTypes.PS.getDefaultAttributes();
        V.putContextValue("PS", defaults);
        buildUIElements(pre, defaults);
        this.psInitialized = true;
    }

    public void refresh() {
        initPs();
        bindsUIElements();
        ViewLogic styleGroup = V.getViewLogic("styleGroup");
        if (styleGroup != null) {
            // One iteration per style option, with the list itself exposed as styles.
            styleGroup.setIterations(styleOptions.size());
            styleGroup.putContextValue("styles", styleOptions);
        }
    }

    public JSONObject getJSONData() {
        return null;
    }
}
