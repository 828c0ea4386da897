/*
 * Base for template-driven dialog models. The constructor loads the page's template and creates
 * its view logic. buildUIElements fills the subclass's public fields with UI elements through
 * reflection, and bindsUIElements publishes those fields into the view logic, which getHtmlString
 * then renders. init must run before build or bind, since both read env; destroy leaves T and V
 * null.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.Property;
import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

public abstract class BaseUIModel implements UIModel {

    protected Templates T;
    protected ViewLogic V;
    protected WRPTCActionEnv env;
    protected String pageTitle;
    protected String helpPath;
    private Button okButton, cancelButton, helpButton;

    /**
     * The title and help path are looked up by page name. Template errors map to WRException by
     * kind, and any other exception falls into the last catch.
     */
    public BaseUIModel(String pageName) throws WRException {
        pageTitle = WRPTClientContext.getPageTitle(pageName);
        helpPath = WRPTClientContext.getHelpPath(pageName);
        try {
            T = TemplateAssembler.load(WRPTClientContext.getTemplateURL(pageName));
            V = TemplateAssembler.createViewLogic(T);
        } catch (IOException e) {
            throw new WRException(65537, e);
        } catch (ParseException e) {
            throw new WRException(524304, e);
        } catch (Exception e) {
            throw new WRException(16711681, e);
        }
    }

    @Override
    public void init(WRPTCActionEnv env) {
        this.env = env;
    }

    @Override
    public final Templates getTemplate() {
        return T;
    }

    @Override
    public final ViewLogic getViewLogic() {
        return V;
    }

    @Override
    public final String getHtmlString() {
        String ret = null;

        StringWriter writer = new StringWriter();
        try {

            // A rendering failure is printed and getHtmlString returns null instead of throwing.
            TemplateAssembler.write(writer, T, V);
            ret = writer.toString();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                writer.close();
            } catch (Exception e2) {
            }
        }
        return ret;
    }

    public final String getTitle() {
        return pageTitle;
    }

    /**
     * Only public fields from getFields are considered, inherited ones included, and they are
     * matched by exact declared type, so a field of any other type is skipped. Each element is
     * built from the category and the field name through the env's provider.
     */
    protected void buildUIElements(String category, Map elementsMap) {
        NLSProvider nlsProvider = env.getNLSProvider();
        Locale locale = nlsProvider.getLocale();
        Field[] fs = this.getClass().getFields();
        for (Field f : fs) {
            try {
                Class fc = f.getType();
                String fn = f.getName();
                if (fc.equals(Label.class)) {
                    f.set(this, new Label(category, fn, nlsProvider));
                } else if (fc.equals(Radio.class)) {
                    f.set(this, new Radio(category, fn, nlsProvider));
                } else if (fc.equals(Check.class)) {
                    f.set(this, new Check(category, fn, nlsProvider));
                } else if (fc.equals(Button.class)) {
                    f.set(this, new Button(category, fn, nlsProvider));
                } else if (fc.equals(ArrayList.class)) {
                    // The option property is looked up under the field name without its last
                    // character, so a field named "alignments" reads the property "alignment". The
                    // built list is also recorded in elementsMap under the full field name.
                    ArrayList options = buildOptions(fn.substring(0, fn.length() - 1), category, fn, locale, elementsMap);
                    f.set(this, options);
                    if (elementsMap != null) {
                        elementsMap.put(fn, options);
                    }
                }
            } catch (Exception e) {
                // An error on one field is printed, and the remaining fields are still processed.
                e.printStackTrace();
            }
        }
    }

    protected void buildUIElements(String category, Map elementsMap, boolean buttonNeeded) {
        buildUIElements(category, elementsMap);
        if (buttonNeeded) {
            Locale locale = env.getNLSProvider().getLocale();
            // These buttons are built with a locale rather than a category, so both id and name
            // are exactly "btnOK", "btnCancel" or "btnHelp".
            okButton = new Button("btnOK", "btnOK", locale);
            cancelButton = new Button("btnCancel", "btnCancel", locale);
            helpButton = new Button("btnHelp", "btnHelp", locale);
        }
    }

    /**
     * Builds one Option per enumeration entry of the Property stored under optionName, and selects
     * the option whose index equals the property's integer value. For example, value "1" with
     * three entries gives options built from category+name+"[0]" through "[2]", with the second
     * selected. A null map or a missing property gives an empty list, and a non-numeric value
     * throws NumberFormatException.
     */
    protected ArrayList buildOptions(String optionName, String category, String name, Locale locale, Map elementsMap) {
        ArrayList options = new ArrayList();
        if (elementsMap == null) {
            return options;
        }
        Property ddef = (Property) elementsMap.get(optionName);
        if (ddef == null) {
            return options;
        }
        int index = Integer.parseInt(ddef.getStringValue());
        int n = ddef.getEnumerationSet().size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // The builder is emptied on each pass so that one instance serves every option.
            sb.delete(0, sb.length());
            sb.append(category).append(name).append("[").append(i).append("]");
            Option option = new Option(sb.toString(), name, locale);
            option.setIndex(i);
            if (i == index) {
                option.setSelected(true);
            }
            options.add(option);
        }
        return options;
    }

    /**
     * Puts every public field into the view-logic context under its field name; for list fields, a
     * nested view logic of the same name is set to iterate once per element.
     */
    protected void bindsUIElements() {
        Field[] fs = getClass().getFields();
        for (Field f : fs) {
            try {
                Class fc = f.getType();
                String fn = f.getName();
                Object fv = f.get(this);
                V.putContextValue(fn, fv);
                if (fc.equals(ArrayList.class)) {
                    ViewLogic uVL = V.getViewLogic(fn);
                    if (uVL != null) {
                        uVL.setIterations(((ArrayList) fv).size());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // When the template has help and servletPrefix slots, both get the jrd_servletPrefix
        // parameter; help also appends "help" and the help path, so "/app/" with "/x.html" gives
        // "/app/help/x.html".
        ViewLogic helpVL = V.getViewLogic("help");
        if (helpVL != null) {
            helpVL.setValue(env.getActionParameter().getParameter("jrd_servletPrefix") + "help" + getHelpPath());
        }
        ViewLogic servletPrefixVL = V.getViewLogic("servletPrefix");
        if (servletPrefixVL != null) {
            servletPrefixVL.setValue(env.getActionParameter().getParameter("jrd_servletPrefix"));
        }
    }

    protected void bindsUIElements(boolean buttonNeeded) {
        bindsUIElements();
        // The buttons are null unless buildUIElements ran earlier with buttonNeeded true.
        if (buttonNeeded) {
            V.putContextValue("btnOK", okButton);
            V.putContextValue("btnCancel", cancelButton);
            V.putContextValue("btnHelp", helpButton);
        }
    }

    protected String getHelpPath() {
        return helpPath;
    }

    @Override
    public void destroy() {
        V.destroy();
        T = null;
        V = null;
    }
}
