package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Properties dialog. Its template source is always this class's name, whatever the subclass, and
 * it submits through ChangePropertiesAction.
 */
public abstract class AbstractPropertiesDialog extends AbstractDialog {

    /** Creates a new instance of AbstractPropertiesDialog */
    public AbstractPropertiesDialog(Locale locale, ID terminalId, ID channelId,
            String subReport, String componentName) throws WRException {
        super(AbstractPropertiesDialog.class.getName(), locale);

        // These fields are declared in AbstractDialog. They must be set before initPanels reads
        // them during refresh.
        this.terminalId = terminalId;
        this.channelId = channelId;
        this.subReport = subReport;
        this.componentName = componentName;

        V.putContextValue("submitAction", "ChangePropertiesAction");
        V.getViewLogic("terminal").setValue(terminalId);
        V.getViewLogic("channel").setValue(channelId);
        V.putContextValue("compName", componentName);
    }

    /**
     * Posts the form to an action of ChangeTablePropertiesAction's kind, which reads jrd_comp as
     * {"componentName": the dialog's component name}. A name in braces also lists its field
     * objects under "fieldNames" and its cell objects under "cellNames".
     */
    protected void submitToTableAction(String action) {
        V.putContextValue("submitAction", action);
        JSONObject comp = new JSONObject().put("componentName", componentName);
        if (componentName.startsWith("{") && componentName.endsWith("}")) {
            JSONObject def = new JSONObject(componentName);
            for (String key : new String[] {PropertiesLoader.BINDFIELD, PropertiesLoader.GROUPNAME})
                if (def.has(key)) comp.append("fieldNames", def.getString(key));
            for (String key : new String[] {PropertiesLoader.BINDCELL, PropertiesLoader.GROUPNAMECELL})
                if (def.has(key)) comp.append("cellNames", def.getString(key));
        }
        V.putContextValue("compName", comp);
    }

    protected String subReport;
    protected String componentName;

}
