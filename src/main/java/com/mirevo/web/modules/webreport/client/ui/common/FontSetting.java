/*
 * Prepares a font settings panel. Its labels come from "fontsetting_" elements, and four option
 * lists (font names, sizes, styles and alignments) are filled once, on the first refresh, using
 * the user's locale from the report window. Every refresh then binds the elements and writes the
 * optional panel name into the "name" view logic. For each list, it sets the matching view logic's
 * iteration count to the list size and stores the list in that logic's own context.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.FontSizes;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FontName;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Option;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FontSetting extends BaseUIModel
{
    // prefix
    private String prefix = "fontsetting_";

    // options
    private List fontNameOptions;
    private List fontSizeOptions;
    private List fontStyleOptions;
    private List fontAlignOptions;

    // label
    public Label labFont;
    public Label labStyle;
    public Label labSize;
    public Label labAlign;
    public Label labForeColor;
    public Label labBackColor;

    /**
     * Title from the two-argument constructor. It stays null when the one-argument constructor is
     * used, and refresh then writes null into "name".
     */
    private String name;
    private boolean initialized = false;

    public FontSetting(WRPTCActionEnv actionEnv) throws WRException {
        super(FontSetting.class.getName());
        super.init(actionEnv);
    }

    public FontSetting(WRPTCActionEnv actionEnv, String title) throws WRException {
        this(actionEnv);
        name = title;
    }

    private void initialize() throws WRException
    {
        if (initialized)
            return;
        // The locale is read once before anything is built, so initFontStyles and initFontAligns
        // both localize with the same value.
        Locale locale = env.getReportWindow().getUserInfo().getLocale();
        buildUIElements(prefix, null, true);
        // initFontNames may throw WRException. In that case initialized stays false, and the whole
        // initialization, including buildUIElements, repeats on the next refresh.
        initFontNames();
        initFontSizes();
        initFontStyles(locale);
        initFontAligns(locale);
        initialized = true;
    }

    public JSONObject getJSONData() {
        return null;
    }

    public void refresh() throws WRException
    {
        initialize();
        bindsUIElements(true);

        ViewLogic fontNameLogic;
        ViewLogic logic = V.getViewLogic("name");
        if (logic != null)
            logic.setValue(name);

        fontNameLogic = V.getViewLogic("fontlist");
        if (fontNameLogic != null) {
            fontNameLogic.setIterations(fontNameOptions.size());
            // Here each list is put into its own ViewLogic's context, whereas FileSelector stores
            // fileTypes through V.
            fontNameLogic.putContextValue("fontNames", fontNameOptions);
        }
        ViewLogic fontStyleLogic = V.getViewLogic("fontstyle");
        if (fontStyleLogic != null) {
            fontStyleLogic.setIterations(fontStyleOptions.size());
            fontStyleLogic.putContextValue("fontStyles", fontStyleOptions);
        }
        ViewLogic fontSizeLogic = V.getViewLogic("fontsize");
        if (fontSizeLogic != null) {
            fontSizeLogic.setIterations(fontSizeOptions.size());
            fontSizeLogic.putContextValue("fontSizes", fontSizeOptions);
        }
        ViewLogic aligns = V.getViewLogic("fontalign");
        if (aligns != null) {
            aligns.setIterations(fontAlignOptions.size());
            aligns.putContextValue("fontAligns", fontAlignOptions);
        }
    }

    private void initFontNames() throws WRException {
        fontNameOptions = new ArrayList();
        List fontNames = WRPTClientContext.getSupportedFontNames();
        FontName name;
        OptionEx opt;
        int fontNameSize = fontNames.size();
        for (int i = 0; i < fontNameSize; i++) {
            // Each entry of the supported font list is cast to FontName. The option shows its
            // getName() and carries its list position as its index.
            name = (FontName)fontNames.get(i);
            opt = new OptionEx(name.getName());
            opt.setIndex(i);
            fontNameOptions.add(opt);
        }
    }

    private void initFontSizes() {
        fontSizeOptions = new ArrayList();
        List fontSizes = FontSizes.getSignificativeFontSizes();
        Integer fontSize;
        OptionEx opt;
        int fontSizeSize = fontSizes.size();
        for (int i = 0; i < fontSizeSize; i++) {
            // Example: sizes 8, 10 and 12 give options "8", "10" and "12" with indices 0, 1 and 2.
            fontSize = (Integer) fontSizes.get(i);
            opt = new OptionEx(fontSize.toString());
            opt.setIndex(i);
            fontSizeOptions.add(opt);
        }
    }

    private void initFontStyles(Locale locale) {
        fontStyleOptions = new ArrayList();
        Option opt;
        int idx = 0;
        opt = new Option("fontstyle_regular", "regular", locale);
        // idx++ passes the value before incrementing. As a result, regular, bold, italic and
        // bolditalic get indices 0 to 3 in the order they are added, and reordering these blocks
        // renumbers them.
        opt.setIndex(idx++);
        fontStyleOptions.add(opt);

        opt = new Option("fontstyle_bold", "bold", locale);
        opt.setIndex(idx++);
        fontStyleOptions.add(opt);

        opt = new Option("fontstyle_italic", "italic", locale);
        opt.setIndex(idx++);
        fontStyleOptions.add(opt);

        opt = new Option("fontstyle_bolditalic", "bolditalic", locale);
        opt.setIndex(idx++);
        fontStyleOptions.add(opt);
    }

    private void initFontAligns(Locale locale) {
        fontAlignOptions = new ArrayList();
        Option align;
        int idx = 0;
        align = new Option("halign_left", "left", locale);
        // Same post-increment numbering: left 0, right 1, center 2, justify 3.
        align.setIndex(idx++);
        fontAlignOptions.add(align);

        align = new Option("halign_right", "right", locale);
        align.setIndex(idx++);
        fontAlignOptions.add(align);

        align = new Option("halign_center", "center", locale);
        align.setIndex(idx++);
        fontAlignOptions.add(align);

        align = new Option("halign_justify", "justify", locale);
        align.setIndex(idx++);
        fontAlignOptions.add(align);
    }

}
