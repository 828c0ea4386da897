/*
 * Base for export dialog panels. The constructor asks the report service for the supported report
 * styles and fails construction if that request fails. processDefinition lets the subclass add its
 * properties to an ExportDef and then serializes the def into the inherited jsonObj.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.ID;
import org.json.JSONException;

import java.util.Collection;
import java.util.Locale;

public abstract class AbstractExportDialogPanel extends AbstractPanel {

    /** Creates a new instance of AbstractExportDialogPanel */
    public AbstractExportDialogPanel(String panelName, String source, Locale locale,
            ID terminalId, ID channelId) throws WRException {
        super(panelName, source, locale, terminalId, channelId);

        // The service field initializer runs after the super call and before this body, so service
        // is already set here.
        Result result = service.getSupportedReportStyles();
        if (!result.isOK())
            throw result.getException();

        supportedReportStyles = (Collection) result.getResultObject();
    }

    protected void processDefinition(ExportDef def) throws WRException {
        addProperties(def);

        try {
            // addProperties must run first so the serialized object includes the subclass's
            // properties; on a JSON failure jsonObj keeps its previous value and a WRException
            // with code 196609 is thrown.
            this.jsonObj = def.toJSONObject();
        }
        catch(JSONException je) {
            throw new WRException(196609, je);
        }
    }

    protected abstract void addProperties(ExportDef def);
    
    protected WebReportService service = WRPTClientContext.getWebReportService();
    protected Collection supportedReportStyles;

}
