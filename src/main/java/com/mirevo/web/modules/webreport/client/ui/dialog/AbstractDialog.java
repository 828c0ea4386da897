/*
 * Base for dialogs that hold panels. The constructor registers ok, cancel and help buttons as UI
 * elements. refresh runs the subclass's initPanels and then writes the collected params list as
 * text into the params view logic. Subclasses fill panels and params inside initPanels, and the
 * init flag turns every later refresh into a no-op.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.UIModel;
import com.mirevo.web.util.Discardable;
import com.mirevo.web.util.ID;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class AbstractDialog extends AbstractUIContainer implements UIContainer, Discardable {

    /** Creates a new instance of AbstractDialog */
    public AbstractDialog(String source, Locale locale) throws WRException {
        super(source);

        this.locale = locale;

        this.panels = new ArrayList();

        this.params = new ArrayList();

        // Button ids carry the dlg_ prefix, e.g. dlg_ok, while the key passed to addUIElement is
        // the bare name the view reads it under.
        ok = new Button(DIALOG_ID_PREFIX + "ok", "ok", locale);
        addUIElement("ok", ok);

        cancel = new Button(DIALOG_ID_PREFIX + "cancel", "cancel", locale);
        addUIElement("cancel", cancel);

        help = new Button(DIALOG_ID_PREFIX + "help", "help", locale);
        addUIElement("help", help);
    }

    public void refresh() throws WRException {

        if (this.init)
            return;

        initPanels();

        // This runs after initPanels so params already holds what the panels added; the view
        // receives the list's toString, and a template without a params view logic is skipped.
        ViewLogic vl = V.getViewLogic("params");
        if (vl != null)
            vl.setValue(params.toString());

        // Set only after initPanels succeeds, so if initPanels throws, init stays false and the
        // next refresh runs initPanels again on the same panels and params lists.
        this.init = true;
    }

    protected abstract void initPanels() throws WRException;

    public JSONObject getJSONData() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    protected Button ok;
    protected Button cancel;
    protected Button help;
    protected List<UIModel> panels;

    protected boolean init;

    protected ID terminalId;
    protected ID channelId;
    protected Locale locale;

    protected List params;

    public final static String DIALOG_ID_PREFIX = "dlg_";

}
