/*
 * Supplies the localized labels of the studio search panel to its view template. The first refresh
 * creates every label once, using the locale of the report window's user at that moment, and every
 * refresh then publishes each label under a context key equal to its text key. A locale change
 * after the first refresh therefore does not reach labels that already exist.
 */
package com.mirevo.web.modules.webreport.client.ui.studio;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

import java.util.Locale;

public class SearchPanel extends BaseUIModel {

    /**
     * Prepended to each label key to form the element id, so "matchCase" becomes
     * "studio_search_matchCase".
     */
    public static final String ID_PREFIX = "studio_search_";

    private Label searchLabel, highlightLabel, findWholeWordLabel, matchCaseLabel, searchReportLabel, upLabel, downLabel,
        directionLabel, valueLabel, valueRangeLabel, selectFieldLabel;
    /**
     * Set only after all labels exist; it guards initLabels so repeated refreshes reuse the same
     * Label objects.
     */
    private boolean initialized = false;

    private WRPTCActionEnv actionEnv;

    public SearchPanel(WRPTCActionEnv actionEnv) throws WRException {
        super(SearchPanel.class.getName());

        this.actionEnv = actionEnv;
    }

    private void initLabels() {
        if (initialized)
            return;

        // Requires actionEnv to reach a report window with user info; the locale is read on the
        // first call only.
        Locale locale = actionEnv.getReportWindow().getUserInfo().getLocale();
        String prefix = ID_PREFIX;

        searchLabel = new Label(prefix + "search", "search", locale);
        findWholeWordLabel = new Label(prefix + "findWholeWord", "findWholeWord", locale);
        highlightLabel = new Label(prefix + "highlight", "highlight", locale);
        matchCaseLabel = new Label(prefix + "matchCase", "matchCase", locale);
        searchReportLabel = new Label(prefix + "searchReport", "searchReport", locale);
        selectFieldLabel = new Label(prefix + "selectField", "selectField", locale);

        directionLabel = new Label(prefix + "direction", "direction", locale);
        downLabel = new Label(prefix + "down", "down", locale);
        upLabel = new Label(prefix + "up", "up", locale);

        valueLabel = new Label(prefix + "value", "value", locale);
        valueRangeLabel = new Label(prefix + "valueRange", "valueRange", locale);

        initialized = true;
    }

    @Override
    public JSONObject getJSONData() {

        return null;
    }

    @Override
    public void refresh() {
        initLabels();

        // Context keys are the bare label keys, so the template refers to "matchCase", not to the
        // prefixed id.
        V.putContextValue("search", searchLabel);
        V.putContextValue("highlight", highlightLabel);
        V.putContextValue("findWholeWord", findWholeWordLabel);
        V.putContextValue("value", valueLabel);
        V.putContextValue("valueRange", valueRangeLabel);
        V.putContextValue("up", upLabel);
        V.putContextValue("direction", directionLabel);
        V.putContextValue("down", downLabel);
        V.putContextValue("searchReport", searchReportLabel);
        V.putContextValue("selectField", selectFieldLabel);
        V.putContextValue("matchCase", matchCaseLabel);
    }
}
