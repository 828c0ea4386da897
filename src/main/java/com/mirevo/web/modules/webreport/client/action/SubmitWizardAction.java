/*
 * Turns a wizard submission into a fixed sequence of report-service calls: the JSON in jrd_objdef
 * becomes a WizardDef, the document tag and page setup are applied when present, a tabular layout
 * is created, one component is created in each of its cells, the report style is applied, and
 * defined properties are applied last with the document tag and the collected component titles.
 * Every step builds an ActionParameterImpl named after a server action and sends it through
 * runAction with the inherited WRS, tid and channel_id. A step whose result is not OK throws that
 * result's exception, which ends the sequence and is logged and written as an error response;
 * steps already run are not undone.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.LabelDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.TabularCellDef;
import com.mirevo.web.beans.TabularDef;
import com.mirevo.web.beans.WizardDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.service.action.WApplyStyleAction;
import com.mirevo.web.modules.webreport.service.action.WCreateChartAction;
import com.mirevo.web.modules.webreport.service.action.WCreateCrosstabAction;
import com.mirevo.web.modules.webreport.service.action.WCreateTableAction;
import com.mirevo.web.modules.webreport.service.action.WCreateTabularAction;
import com.mirevo.web.util.ID;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class SubmitWizardAction extends WRPTCAbstractAction {
    public int doAction(final ServletRequest request, final ServletResponse response) {
        try {
            checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorMessage(response, e, locale);
        }
        // The whole wizard arrives as one JSON string; when the parameter is absent, the else
        // branch answers with error 524293 naming it.
        final String submitString = (String) reqParams.get("jrd_objdef");
        if (submitString != null) {
            WizardDef wizard = null;
            try {
                // Malformed JSON is reported as error 196610 before any call to the report service
                // is made.
                wizard = WizardDef.parse(submitString);
            } catch (JSONException e) {
                WRException ex = new WRException(196610, e);
                Logger.logE(ex);
                return writeErrorMessage(response, ex, locale);
            }
            try {
                final DoctagDef doctag = wizard.getDoctagDef();
                // Document tag and page setup are optional; their helpers call toString on the
                // definition, so they are only invoked with a non-null one.
                if (doctag != null) {
                    ActionResult result = applyDocumentTag(WRS, tid, channel_id, doctag);
                    if (!result.isOK()) {
                        throw result.getException();
                    }
                }
                final PageDef page = wizard.getPageDef();
                if (page != null) {
                    ActionResult result = applyPageSetup(WRS, tid, channel_id, page);
                    if (!result.isOK()) {
                        throw result.getException();
                    }
                }
                // The tabular is always created and must succeed, because its returned TabularDef
                // supplies the cells that the components are placed into.
                final TabularDef tabularDef = wizard.getTabularDef();
                ActionResult result = createTabular(WRS, tid, channel_id, tabularDef);
                if (!result.isOK()) {
                    throw result.getException();
                }
                // Holds the LabelDef result of each titled component, in component order, for
                // applyDefinedProps.
                final List labels = new ArrayList();
                final List components = wizard.getComponents();
                // Cells are taken from the server's result rather than from the submitted
                // definition, so they carry the instance names assigned when the tabular was
                // created.
                final List cells = ((TabularDef) result.getResultObject()).getCells();
                // Component i goes into cell i, and a null entry leaves that cell empty; the loop
                // is bounded by the component count, so the created tabular needs at least that
                // many cells.
                for (int i = 0, I = components.size(); i < I; ++i) {
                    final TabularCellDef cell = (TabularCellDef) cells.get(i);
                    final ComponentDef component = (ComponentDef) components.get(i);
                    if (component != null) {
                        result = createComponent(WRS, tid, channel_id, cell.getInstanceName(), component);
                        if (component.getTitle() != null) {
                            // For a titled component, the created object is taken as a LabelDef;
                            // these later become the indexed jrd_comp_title parameters.
                            labels.add((LabelDef) result.getResultObject());
                        }
                        if (!result.isOK()) {
                            throw result.getException();
                        }
                    }
                }
                // Style is applied only after every component exists, and the report style string
                // from the wizard is passed unchanged as jrd_sn.
                result = applyStyle(WRS, tid, channel_id, wizard.getReportStyle());
                if (!result.isOK()) {
                    throw result.getException();
                }
                result = applyDefinedProps(WRS, tid, channel_id, doctag, labels);
                if (!result.isOK()) {
                    throw result.getException();
                }
            } catch (WRException e) {
                Logger.logE(e);
                return writeErrorMessage(response, e, locale);
            }
        } else {
            WRException ex = new WRException(524293, "jrd_objdef");
            Logger.logE(ex);
            return writeErrorMessage(response, ex, locale);
        }
        // On success the reply is an empty ResultImpl; the results of the individual steps are not
        // returned.
        return super.writeMessage(response, new Message(new ResultImpl(), locale));
    }

    private ActionResult applyDocumentTag(final WebReportService WRS, final ID tid, final ID channel_id,
                                          final DoctagDef def) throws WRException {
        final ActionParameterImpl Aparam = new ActionParameterImpl("WApplyDocumentTagAction");
        Aparam.setParameter("jrd_objdef", def.toString());
        return runAction(WRS, tid, channel_id, Aparam);
    }

    private ActionResult applyPageSetup(WebReportService WRS, final ID tid, final ID channel_id, final PageDef def)
            throws WRException {
        final ActionParameterImpl Aparam = new ActionParameterImpl("WApplyPageSetupAction");
        Aparam.setParameter("jrd_objdef", def.toString());
        return runAction(WRS, tid, channel_id, Aparam);
    }

    private ActionResult createTabular(final WebReportService WRS, final ID tid, final ID channel_id,
                                       final TabularDef def) throws WRException {
        final ActionParameterImpl Aparam = new ActionParameterImpl(WCreateTabularAction.class.getSimpleName());
        Aparam.setParameter("jrd_objdef", def.toString());
        return runAction(WRS, tid, channel_id, Aparam);
    }

    /**
     * Picks the server action by a substring of the component type, checked in the order chart,
     * table, crosstab, so a type containing ChartDef maps to WCreateChartAction; any other type
     * fails with error 524301. jrd_comp names the target cell.
     */
    private ActionResult createComponent(final WebReportService WRS, final ID tid, final ID channel_id,
                                         final String jrd_comp, final ComponentDef def) throws WRException {
        ActionParameterImpl Aparam = null;
        final String type = def.getComponentType();
        if (type.indexOf("ChartDef") != -1) {
            Aparam = new ActionParameterImpl(WCreateChartAction.class.getSimpleName());
        } else if (type.indexOf("TableDef") != -1) {
            Aparam = new ActionParameterImpl(WCreateTableAction.class.getSimpleName());
        } else if (type.indexOf("CrosstabDef") != -1) {
            Aparam = new ActionParameterImpl(WCreateCrosstabAction.class.getSimpleName());
        } else {
            throw new WRException(524301, "Unsupported component type: " + type);
        }
        Aparam.setParameter("jrd_comp", jrd_comp);
        Aparam.setParameter("jrd_objdef", def.toString());
        return runAction(WRS, tid, channel_id, Aparam);
    }

    private ActionResult applyStyle(final WebReportService WRS, final ID tid, final ID channel_id, final String sn)
            throws WRException {
        final ActionParameterImpl Aparam = new ActionParameterImpl(WApplyStyleAction.class.getSimpleName());
        Aparam.setParameter("jrd_sn", sn);
        return runAction(WRS, tid, channel_id, Aparam);
    }

    /**
     * The document tag is optional here too. Titles are sent as a count plus indexed entries: with
     * two labels the parameters are jrd_idsz = 2, jrd_comp_title0 and jrd_comp_title1, and with
     * none neither the count nor any title is set.
     */
    private ActionResult applyDefinedProps(final WebReportService WRS, final ID tid, final ID channel_id,
                                           final DoctagDef doctag, final List labels) throws WRException {
        final ActionParameterImpl Aparam = new ActionParameterImpl("WApplyDefinedPropsAction");
        if (doctag != null) {
            Aparam.setParameter("jrd_objdef", doctag.toString());
        }
        final int size = labels.size();
        if (size > 0) {
            Aparam.setParameter("jrd_idsz", size);
            for (int i = 0; i < size; ++i) {
                Aparam.setParameter("jrd_comp_title" + i, labels.get(i));
            }
        }
        return runAction(WRS, tid, channel_id, Aparam);
    }

    /**
     * A RuntimeException from the service becomes WRException 131074, so callers handle it in the
     * same catch as a failed result; a returned result may still be not OK and is checked by each
     * caller.
     */
    private ActionResult runAction(WebReportService WRS, ID tid, ID channel_id,
                                   ActionParameter Aparam) throws WRException {
        ActionResult result = null;
        try {
            result = WRS.doAction(tid, channel_id, Aparam);
        } catch (RuntimeException e) {
            throw new WRException(131074, e);
        }
        return result;
    }
}
