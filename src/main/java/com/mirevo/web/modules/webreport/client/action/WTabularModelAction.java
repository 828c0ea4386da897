/*
 * Keeps one TabularModel layout grid per window, stored under TABULAR_KEY, and edits it according
 * to a JSON ActionDef read from jrd_objdef. CREATE1 and CREATE2 destroy any existing model and
 * store either a preset layout or a grid of the requested rows and columns. SPLIT, RESIZE and
 * MERGE act on the stored model, and MERGABLE answers whether the given cells can be merged. Every
 * operation except MERGABLE responds with the model's current TabularDef, so a create must come
 * before any edit on the same window.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.TabularDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.client.util.TabularModel;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class WTabularModelAction extends WRPTCAbstractAction {

    /**
     * A fixed key, so successive requests on one window reach the same model.
     */
    final static ID TABULAR_KEY = Tools.parseID("tabular");

    @Override
    public int doAction(ServletRequest req, ServletResponse res) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorMessage(res, e, this.locale);
        }

        String jrd_objdef = (String) reqParams.get("jrd_objdef");
        if (jrd_objdef == null) {
            WRException e = new WRException(524293, "jrd_objdef");
            Logger.logE(e);
            return writeErrorMessage(res, e, this.locale);
        }
        ActionDef def = null;
        try {
            def = ActionDef.parse(jrd_objdef);
        } catch (JSONException e) {
            WRException e2 = new WRException(196610, e);
            Logger.logE(e2);
            return writeErrorMessage(res, e2, this.locale);
        }

        // Null until a create operation has stored a model for this window.
        TabularModel tabular = (TabularModel) win.getObject(TABULAR_KEY);

        switch (def.getOp()) {
            case ActionDef.CREATE1: {
                // replace the model with a predefined layout
                if (tabular != null) {
                    tabular.destroy();
                    tabular = null;
                }
                // Preset layouts: TStyle merges cells 3 and 4 of a 2x2 grid, while TStyle2 merges
                // cells 1 and 2. An unrecognised type stores no model.
                switch (def.getType()) {
                    case ActionDef.Default:
                        tabular = new TabularModel(1, 1);
                        break;
                    case ActionDef.TopAndBottom:
                        tabular = new TabularModel(2, 1);
                        break;
                    case ActionDef.TStyle:
                        tabular = new TabularModel(2, 2).merge(new int[]{3, 4});
                        break;
                    case ActionDef.T2x3:
                        tabular = new TabularModel(2, 3);
                        break;
                    case ActionDef.TStyle2:
                        tabular = new TabularModel(2, 2).merge(new int[]{1, 2});
                        break;
                    default:
                        break;
                }
                if (tabular != null) {
                    win.putObject(TABULAR_KEY, tabular);
                }
                break;
            }
            case ActionDef.CREATE2: {
                // replace the model with a grid of the requested size
                if (tabular != null) {
                    tabular.destroy();
                    tabular = null;
                }
                // The grid size is taken directly from the definition's rows and cols.
                tabular = new TabularModel(def.getRows(), def.getCols());
                if (tabular != null) {
                    win.putObject(TABULAR_KEY, tabular);
                }
                break;
            }
            case ActionDef.SPLIT: {
                // split takes the column count before the row count.
                tabular.split(def.getCellId(), def.getCols(), def.getRows());
                break;
            }
            case ActionDef.RESIZE: {
                // The cell is resized by width and height differences rather than by absolute
                // sizes.
                tabular.changeCellSize(def.getCellId(), def.getWidthDiff(), def.getHeightDiff());
                break;
            }
            case ActionDef.MERGE: {
                tabular.merge(def.getMergedCells());
                break;
            }
            case ActionDef.MERGABLE: {
                // Responds with a "mergable" boolean result and returns early, without the
                // TabularDef response.
                boolean b = tabular.isMergable(def.getMergedCells());
                ResultObjectImpl result = new ResultObjectImpl("mergable", b);
                return super.writeMessage(res, new Message(result, this.locale));
            }
        }

        // Every operation other than MERGABLE reaches this point and returns the model's current
        // definition.
        TabularDef tdef = tabular.getTabularDef();

        return super.writeMessage(res, new Message(tdef, this.locale));
    }
}
