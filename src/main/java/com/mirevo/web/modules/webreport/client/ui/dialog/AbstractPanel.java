/*
 * Base panel that keeps the panel name, locale, and terminal and channel ids for subclasses, which
 * pass the ids to service calls and store their serialized result in jsonObj. getName returns the
 * name given at construction.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;
import org.json.JSONObject;

import java.util.Locale;

public abstract class AbstractPanel extends AbstractUIContainer implements Panel {
    
    /** Creates a new instance of AbstractPanel */
    public AbstractPanel(String panelName, String source, Locale locale,
            ID terminalId, ID channelId) throws WRException {
        super(source);

        this.panelName = panelName;
        this.locale = locale;
        this.terminalId = terminalId;
        this.channelId = channelId;
    }
    
    public String getName() {
        return this.panelName;
    }
  
    protected String panelName;
    protected ID terminalId;
    protected ID channelId;
    
    protected Locale locale;
    /**
     * Null until a subclass serializes its definition into it, e.g. in processProps or
     * processDefinition.
     */
    protected JSONObject jsonObj;
    
}
