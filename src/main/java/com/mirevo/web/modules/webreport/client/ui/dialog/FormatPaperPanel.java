/*
 * Panel that turns 51 chart-paper keys into localized labels, then processes the component's
 * PropertiesDef. The keys cover position, 3D angles and scales, threshold lines, pie, donut, bar
 * style and borders.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

class FormatPaperPanel extends AbstractPropertiesDialogPanel
{
    private static final String ID_PREFIX = "dlg_formatpaper_";
    private PropertiesDef propsDef;

    /**
     * propsDef must exist before refresh, which hands it to processProps.
     */
    public FormatPaperPanel(String panelName, Locale locale, ID terminalId, ID channelId, String subRptName, String componentName) throws WRException {
        super(panelName, FormatPaperPanel.class.getName(), locale, terminalId, channelId, subRptName, componentName);
        propsDef = new PropertiesDef(componentName);
        refresh();
    }

    public void refresh() throws WRException
    {
        // Keys are used verbatim, so thresholdLine2 gives the label id
        // dlg_formatpaper_thresholdLine2. Each refresh builds 51 new labels in this order.
        String[] prop = {
            "position","thresholdLineTab","pie","donut","type",
            "staticDataLabel","barSize","angleX","thresholdLine2","transparency",
            "scaleX","direction","angleY","lineThickness","hint",
            "showTip","borderTab","thresholdLineColor","showCategorySeries","coordinateTab",
            "showPieName","showDonutName","interactive","color","fillType",
            "borderType","name","thickness","lineStyle","showThresholdLine2",
            "generalTab","scaleZ","showThresholdLine1","depth","thresholdLine1",
            "scaleY","width","graphTab","angleZ","thresholdValue",
            "perspective","showStaticDataLabel","useDepth","height","barDepth",
            "style","styleNormal","styleCylinder","styleDoughnut","doughnutRadius",
            "barWidth"
        };
        for ( int i = 0; i < prop.length; i++ ) {
            addUIElement(prop[i], new Label(ID_PREFIX + prop[i], prop[i], locale));
        }
        // Runs only after every label has been added.
        processProps(propsDef);
    }

    /**
     * Returns the base panel's jsonObj.
     */
    public JSONObject getJSONData() {
        return jsonObj;
    }
}
