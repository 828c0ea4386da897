/*
 * Base container with three name-keyed maps, for UI elements, nested UI models and select option
 * lists, that mirrors each addition into the view. Elements go into the view context, selects into
 * the matching view logic's iterations, and a model's HTML into view logics. Lookups for unknown
 * names return null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.UIElement;
import com.mirevo.web.modules.webreport.client.ui.UIModel;
import com.mirevo.web.util.template.ViewLogic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractUIContainer extends BaseUIModel implements UIContainer {

    /** Creates a new instance of AbstractUIContainer */
    public AbstractUIContainer(String source) throws WRException {
        super(source);

        uiElements = new HashMap();

        uiModels = new HashMap();

        selects = new HashMap();
    }

    public List getSelect(String name) {
        return (List)selects.get(name);
    }

    public UIElement getUIElement(String name) {
        return (UIElement) uiElements.get(name);
    }

    /**
     * The list is stored even when empty, and a second call with the same name replaces it; the
     * view is fed only if a view logic of that name exists and the list has entries.
     */
    public void addSelect(String name, List selects) {
        this.selects.put(name, selects);

        ViewLogic vl = V.getViewLogic(name);
        if (vl != null && selects.isEmpty() == false) {
            vl.setIterations(selects.size());
            vl.putContextValue(name, selects);
        }
    }

    public void addUIElement(String name, UIElement uiElement) {
        this.uiElements.put(name, uiElement);

        V.putContextValue(name, uiElement);
    }

    public void addUIModels(String name, UIModel uiModel) {
        this.uiModels.put(name, uiModel);

        // Every model's HTML overwrites the shared panel view logic, so after several calls it
        // shows the last model added; the view logic named after the model receives it as well.
        ViewLogic vl = V.getViewLogic("panel");
        if (vl != null)
            vl.setValue(uiModel.getHtmlString());

        vl = V.getViewLogic(name);
        if (vl != null) {
            vl.setValue(uiModel.getHtmlString());
        }
    }

    protected Map uiElements;
    protected Map uiModels;
    protected Map selects;

}
