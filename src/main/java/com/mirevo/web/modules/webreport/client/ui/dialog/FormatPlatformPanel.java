/*
 * Builds the properties panel for a platform-format dialog. The constructor runs the inherited
 * init with the action environment, wraps the component name in a PropertiesDef, builds and
 * refreshes a nested BorderTab, and then calls refresh. refresh registers one localized Label for
 * each of eight element names, places the border tab's HTML into the "borderPanel" view logic when
 * that exists, and passes the PropertiesDef to processProps.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.Locale;

public class FormatPlatformPanel extends AbstractPropertiesDialogPanel {
    private static final String PREFIX = "dlg_formatplatform_";

    private PropertiesDef propertiesDef;
    private BaseUIModel borderTab = null;

    public FormatPlatformPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subReport, String componentName, WRPTCActionEnv env) throws WRException {
        super(panelName, FormatPlatformPanel.class.getName(), locale, terminalId, channelId, subReport, componentName);
        super.init(env);

        propertiesDef = new PropertiesDef(componentName);

        // The border tab must be built and refreshed before this panel's refresh runs, because
        // refresh reads its HTML string.
        borderTab = new BorderTab(env);
        borderTab.refresh();

        refresh();
    }

    public void refresh() throws WRException {
        final String[] eles = {"fillType", "transparency", "borderType", "thickness", "lineStyle", "borderTab", "generalTab", "color"};
        for (String ele : eles) {
            // For "color", the label id is "dlg_formatplatform_color" and its second argument is
            // "color".
            addUIElement(ele, new Label(PREFIX + ele, ele, locale));
        }
        ViewLogic viewLogic = V.getViewLogic("borderPanel");
        // This is skipped when the view has no "borderPanel" logic, so a missing view logic leaves
        // out only the border markup.
        if(viewLogic!=null) {
            viewLogic.setValue(borderTab.getHtmlString());
        }
        processProps(propertiesDef);
    }

    public JSONObject getJSONData() {
        return jsonObj;
    }
}
