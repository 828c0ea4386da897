/*
 * Layout step of the wizard: it shows the five predefined layouts, the split, merge and cell-size
 * controls and the alignment labels, and gives the view a JSON map describing each layout's grid.
 * Labels are created once on the first refresh in the locale of the NLS provider set by init, so
 * init must precede refresh. Every refresh republishes them into the template context and rebuilds
 * the layout JSON.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.TabularCellDef;
import com.mirevo.web.beans.TabularDef;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LayoutPanel extends AbstractPanel
{
    public Label title;
    /**
     * Label list whose keys match the keys of the map built by buildLayouts, so the view can pair
     * each label with its grid.
     */
    private ArrayList layouts;
    public Button hsplit;
    public Button vsplit;
    public Button merges;
    public Label labAlign;
    public Label cellsize;
    public Label wlabel;
    public Label hlabel;
    public Label ilabel;
    public Label left;
    public Label center;
    public Label right;

    boolean initialized = false;

    public LayoutPanel() throws WRException {
        super("layout",LayoutPanel.class.getName());
    }

    private void initElements() {
        if (initialized) return;

        // Needs the NLS provider that init copies from the report window.
        Locale locale = super.getNLSProvider().getLocale();
        String prefix = "wz_";
        title = new Label(prefix+"layout_title","title",locale);

        layouts = new ArrayList(5);
        layouts.add(new Label(prefix+"default","default",locale));
        layouts.add(new Label(prefix+"topbottom","topbottom",locale));
        layouts.add(new Label(prefix+"tstyle","tstyle",locale));
        layouts.add(new Label(prefix+"2x3","2x3",locale));
        layouts.add(new Label(prefix+"tstyle2","tstyle2",locale));
        
        hsplit = new Button(prefix+"hsplit","hsplit",locale);
        vsplit = new Button(prefix+"vsplit","vsplit",locale);
        merges = new Button(prefix+"merges","merges",locale);
        cellsize = new Label(prefix+"cellsize","cellsize",locale);

        wlabel = new Label(prefix+"wlabel","wlabel",locale);
        hlabel = new Label(prefix+"hlabel","hlabel",locale);
        ilabel = new Label(prefix+"ilabel","ilabel",locale);
        labAlign = new Label(prefix+"labAlign","labAlign",locale);

        // These ids carry no "wz_" prefix, unlike the other controls.
        left = new Label("align_left","left",locale);
        center = new Label("align_center","center",locale);
        right = new Label("align_right","right",locale);
        initialized = true;
    }

    public Label getPanelTitle() {
        return title;
    }

    public int getPanelType() {
        return WizzardPanel.TYPE_LAYOUT;
    }

    public void destroy() {
        super.destroy();
    }
    
    public void refresh() {
        initElements();
        
        ViewLogic vl = V.getViewLogic("name");
        if (vl != null) {
            vl.setValue(getName());
        }
        // The list goes into the context and the "layouts" loop is set to its size, five, so the
        // template repeats once per layout.
        V.putContextValue("layouts",layouts);
        vl = V.getViewLogic("layouts");
        if (vl != null) {
            vl.setIterations(layouts.size());
        }

        V.putContextValue("hsplit",hsplit);
        V.putContextValue("vsplit",vsplit);
        V.putContextValue("merges",merges);
        V.putContextValue("cellsize",cellsize);
        V.putContextValue("wlabel",wlabel);
        V.putContextValue("hlabel",hlabel);
        V.putContextValue("ilabel",ilabel);
        V.putContextValue("labAlign",labAlign);
        V.putContextValue("left",left);
        V.putContextValue("center",center);
        V.putContextValue("right",right);

        vl = V.getViewLogic("tabulars");
        if (vl != null) {
            vl.setValue(buildLayouts().toString());
        }
    }

    public JSONObject getJSONData() {
        return null;
    }

    /**
     * The local map shadows the layouts field, which stays untouched. In 2x3, built as
     * TabularDef(3,2), the first cell argument runs 0 to 2 and the second 0 to 1; the third
     * arguments sharing one second index add to 100 (33.3 + 33.4 + 33.3), and a cell spanning two
     * gets 100.0, twice 50.0.
     */
    private JSONObject buildLayouts()
    {
        JSONObject layouts = new JSONObject();
        try {
            layouts.put("default",new TabularDef(1,1).toJSONObject());
            layouts.put("topbottom",new TabularDef(1,2).toJSONObject());
            List cells = new ArrayList();
            cells.add(new TabularCellDef(0,0,50.0,50.0));
            cells.add(new TabularCellDef(1,0,50.0,50.0));
            // In tstyle the two single cells share second index 0 and this spanning cell sits at
            // 1; tstyle2 below swaps them, putting the spanning cell at 0.
            TabularCellDef cell = new TabularCellDef(0,1,100.0,50.0);
            cell.setColSpan(2);
            cells.add(cell);
            layouts.put("tstyle",new TabularDef(2,2,cells).toJSONObject());
            cells = new ArrayList();
            cells.add(new TabularCellDef(0,0,33.3,50.0));
            cells.add(new TabularCellDef(1,0,33.4,50.0));
            cells.add(new TabularCellDef(2,0,33.3,50.0));
            cells.add(new TabularCellDef(0,1,33.3,50.0));
            cells.add(new TabularCellDef(1,1,33.4,50.0));
            cells.add(new TabularCellDef(2,1,33.3,50.0));
            layouts.put("2x3",new TabularDef(3,2,cells).toJSONObject());
            cells = new ArrayList();
            cells.add(new TabularCellDef(0,1,50.0,50.0));
            cells.add(new TabularCellDef(1,1,50.0,50.0));
            cell = new TabularCellDef(0,0,100.0,50.0);
            cell.setColSpan(2);
            cells.add(cell);
            layouts.put("tstyle2",new TabularDef(2,2,cells).toJSONObject());
        } catch (JSONException err) {
            // On a JSONException the trace is printed and the map is returned with whatever
            // layouts were added before it, so the view may receive fewer than five.
            err.printStackTrace();
        }
        return layouts;
    }
}
