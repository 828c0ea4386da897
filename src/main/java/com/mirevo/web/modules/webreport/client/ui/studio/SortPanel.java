/*
 * Supplies the localized sort-scope, apply and reset labels of the studio sort panel to its view
 * template, creating them once on the first refresh in the user's locale and republishing the same
 * objects on each later refresh.
 */
package com.mirevo.web.modules.webreport.client.ui.studio;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

import java.util.Locale;

public class SortPanel extends BaseUIModel {

    /**
     * Label ids are this prefix plus the key, for example "studio_sort_apply".
     */
    public static final String ID_PREFIX = "studio_sort_";

    private Label resetLabel, applyLabel, sortScopeLabel;
    private boolean initialized = false;

    private WRPTCActionEnv actionEnv;

    public SortPanel(WRPTCActionEnv actionEnv) throws WRException {
        super(SortPanel.class.getName());

        this.actionEnv = actionEnv;
    }

    private void initLabels() {
        if (initialized)
            return;

        Locale locale = actionEnv.getReportWindow().getUserInfo().getLocale();
        String prefix = ID_PREFIX;

        sortScopeLabel = new Label(prefix + "sortScope", "sortScope", locale);
        resetLabel = new Label(prefix + "reset", "reset", locale);
        applyLabel = new Label(prefix + "apply", "apply", locale);

        initialized = true;
    }

    @Override
    public JSONObject getJSONData() {

        return null;
    }

    @Override
    public void refresh() {
        initLabels();

        // Context keys are the bare label keys without the prefix.
        V.putContextValue("sortScope", sortScopeLabel);
        V.putContextValue("apply", applyLabel);
        V.putContextValue("reset", resetLabel);
    }
}
