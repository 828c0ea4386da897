/*
 * Handles a run-report request by parsing a wizard definition from the jrd_objdef request
 * parameter and replaying it as a chain of service actions: the optional document tag and page
 * setup, the tabular layout, one creation action per component, the style, the defined properties
 * and finally the report run. Every step goes through runAction, which forwards to
 * WebReportService.doAction with the same tid and channel. A result that is not OK has its
 * exception thrown, and one shared catch turns it into an error response. The tabular step must
 * come before the components because its returned cells supply the instance names the components
 * are placed into. A new report window is created and bound to the user session before the run so
 * that its ID can be passed along. On success the channel reported by the run is registered in
 * that window as the current report.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.DoctagDef;
import com.mirevo.web.beans.LabelDef;
import com.mirevo.web.beans.PageDef;
import com.mirevo.web.beans.TabularCellDef;
import com.mirevo.web.beans.TabularDef;
import com.mirevo.web.beans.WizardDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.ReportImpl;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.service.action.WApplyPageSetupAction;
import com.mirevo.web.modules.webreport.service.action.WApplyStyleAction;
import com.mirevo.web.modules.webreport.service.action.WCreateChartAction;
import com.mirevo.web.modules.webreport.service.action.WCreateCrosstabAction;
import com.mirevo.web.modules.webreport.service.action.WCreateTableAction;
import com.mirevo.web.modules.webreport.service.action.WCreateTabularAction;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

public final class WRunReportAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest req, ServletResponse res) {
        try {
            // A validation failure ends the request here with an error response, before the window
            // or the service is touched.
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorMessage(res, e, this.locale);
        }

        // Resets the RESTREE entry of the current window to an empty string before the new report
        // is built.
        win.putObject(RESTREE, "");
        String jrd_objdef = (String) reqParams.get("jrd_objdef");

        // A missing definition is logged and reported without any service call.
        if (jrd_objdef == null) {
            WRException e = new WRException(524293, "The jrd_objdef can not be null.");
            Logger.logE(e);
            return writeErrorMessage(res, e, this.locale);
        }
        WizardDef wdef = null;
        try {
            // Malformed JSON is wrapped in a WRException so the client receives the same error
            // format as for every other failure.
            wdef = WizardDef.parse(jrd_objdef);
        } catch (JSONException e) {
            WRException e2 = new WRException(196610, e);
            Logger.logE(e2);
            return writeErrorMessage(res, e2, this.locale);
        }
        ID windowID;
        ReportWindow window;
        // Holds the outcome of the latest step; once the try block completes it is the runReport
        // result, whose result object carries the channel.
        ActionResult result = null;
        try {
            ActionResult doctagResult = null;
            ActionResult pageResult = null;
            ActionResult tabularResult = null;
            DoctagDef doctagDef = wdef.getDoctagDef();
            // Document tag and page setup are optional, and when absent their step is skipped with
            // no service call.
            if (doctagDef != null) {
                doctagResult = applyDocumentTag(WRS, tid, channel_id, doctagDef);
                if (!doctagResult.isOK()) {
                    throw doctagResult.getException();
                }
            }
            PageDef pageDef = wdef.getPageDef();
            if (pageDef != null) {
                pageResult = applyPageSetup(WRS, tid, channel_id, pageDef);
                if (!pageResult.isOK()) {
                    throw pageResult.getException();
                }
            }
            TabularDef tabularDef = wdef.getTabularDef();
            // Unlike the document tag and page setup, the tabular step always runs.
            tabularResult = createTabular(WRS, tid, channel_id, tabularDef);
            if (!tabularResult.isOK()) {
                throw tabularResult.getException();
            }
            ArrayList<LabelDef> titles = new ArrayList<LabelDef>();
            List<ComponentDef> cdefs = wdef.getComponents();
            // The cells come from the TabularDef returned by the service, not from the submitted
            // definition, so they carry the instance names of the layout actually created.
            List<TabularCellDef> cells = ((TabularDef) tabularResult.getResultObject()).getCells();

            // Components and cells are paired by index, so a cell must exist for every component
            // index. A null component leaves its cell empty: components [chart, null, table]
            // create a chart in cell 0 and a table in cell 2.
            for (int i = 0, n = cdefs.size(); i < n; ++i) {
                TabularCellDef template = cells.get(i);
                ComponentDef cdef = cdefs.get(i);
                if (cdef != null) {
                    result = createComponent(WRS, tid, channel_id, template.getInstanceName(), cdef);
                    if (!result.isOK()) {
                        throw result.getException();
                    }
                    // Only titled components add a LabelDef, in component order, and
                    // applyDefinedProps later numbers these titles from 0.
                    if (cdef.getTitle() != null) {
                        titles.add((LabelDef) result.getResultObject());
                    }
                }
            }

            // The style is applied after all components exist; a null style name is sent as
            // "None".
            result = applyStyle(WRS, tid, channel_id, wdef.getReportStyle());
            if (!result.isOK()) {
                throw result.getException();
            }

            result = applyDefinedProps(WRS, tid, channel_id, doctagDef, titles);
            if (!result.isOK()) {
                throw result.getException();
            }

            // A fresh unique ID is generated on each run, so the report gets a new window rather
            // than reusing win.
            windowID = Tools.getUniqueID();

            window = WM.createWindow(getHttpSessionID(req), windowID, user);
            // Binds the new window to the HTTP user session obtained from the server's session
            // manager; the cast requires the request to be an HttpServletRequest.
            window.bindUserSession(WRPTClientContext.getHttpRptServer(req).getHttpUserSessionManager()
                    .getUserSession((HttpServletRequest) req));

            // Sends the new window ID and the original channel, plus jrd_sn when the request
            // carried one.
            result = runReport(WRS, tid, windowID, channel_id, reqParams);
            if (!result.isOK()) {
                throw result.getException();
            }
        } catch (WRException e) {
            Logger.logE(e);
            return super.writeErrorMessage(res, e, this.locale);
        }
        // The run can report a channel other than channel_id; the channel parsed from the result's
        // "channel" entry is the key the report is stored under.
        ID actual_channel_id = Tools.parseID((String) ((ResultObjectImpl) result.getResultObject()).get("channel"));

        // Stores a ReportImpl for that channel in the new window and marks it as the window's
        // current report.
        window.putObject(actual_channel_id, new ReportImpl(windowID, actual_channel_id));
        window.setCurrentReportAs(actual_channel_id);

        return super.writeResultMessage(res, result, this.locale);
    }

    /**
     * Each helper builds an ActionParameterImpl named by the service action's simple class name
     * and passes the serialised definition as jrd_objdef.
     */
    private ActionResult applyDocumentTag(WebReportService service, ID tid, ID channel_id, DoctagDef docDef) throws WRException {
        ActionParameterImpl actionParam = new ActionParameterImpl(WApplyDocumentTagAction.class.getSimpleName());
        actionParam.setParameter("jrd_objdef", docDef.toString());
        return runAction(service, tid, channel_id, actionParam);
    }

    private ActionResult applyPageSetup(WebReportService service, ID tid, ID channel_id, PageDef pdef) throws WRException {
        ActionParameterImpl actionParam = new ActionParameterImpl(WApplyPageSetupAction.class.getSimpleName());
        actionParam.setParameter("jrd_objdef", pdef.toString());
        return runAction(service, tid, channel_id, actionParam);
    }

    private ActionResult createTabular(WebReportService service, ID tid, ID channel_id, TabularDef tdef) throws WRException {
        ActionParameterImpl actionParam = new ActionParameterImpl(WCreateTabularAction.class.getSimpleName());
        actionParam.setParameter("jrd_objdef", tdef.toString());
        return runAction(service, tid, channel_id, actionParam);
    }

    /**
     * Picks the service action by substring of the component type, testing "ChartDef" first, then
     * "TableDef", then "CrosstabDef". Any other type throws WRException without calling the
     * service.
     */
    private ActionResult createComponent(WebReportService service, ID tid, ID channel_id, String jrd_comp, ComponentDef cdef) throws WRException {
        ActionParameterImpl actionParam = null;
        String cdefName = cdef.getComponentType();
        if (cdefName.indexOf("ChartDef") != -1) {
            actionParam = new ActionParameterImpl(WCreateChartAction.class.getSimpleName());
        } else if (cdefName.indexOf("TableDef") != -1) {
            actionParam = new ActionParameterImpl(WCreateTableAction.class.getSimpleName());
        } else if (cdefName.indexOf("CrosstabDef") != -1) {
            actionParam = new ActionParameterImpl(WCreateCrosstabAction.class.getSimpleName());
        } else {
            throw new WRException(524301, "Unsupported component type: " + cdefName);
        }

        // jrd_comp names the tabular cell instance that receives the component.
        actionParam.setParameter("jrd_comp", jrd_comp);
        actionParam.setParameter("jrd_objdef", cdef.toString());

        return runAction(service, tid, channel_id, actionParam);
    }

    private ActionResult applyStyle(WebReportService service, ID tid, ID channel_id, String jrd_sn) throws WRException {
        ActionParameterImpl actionParam = new ActionParameterImpl(WApplyStyleAction.class.getSimpleName());
        // A missing style is sent as the name "None" rather than being left out.
        if (jrd_sn == null) {
            jrd_sn = "None";
        }
        actionParam.setParameter("jrd_sn", jrd_sn);
        return runAction(service, tid, channel_id, actionParam);
    }

    private ActionResult applyDefinedProps(WebReportService service, ID tid, ID channel_id, DoctagDef docDef, ArrayList<LabelDef> titles) throws WRException {
        // This action is addressed by a literal name rather than by a class reference.
        ActionParameterImpl actionParam = new ActionParameterImpl("WApplyDefinedPropsAction");
        if (docDef != null) {
            actionParam.setParameter("jrd_objdef", docDef.toString());
        }
        // jrd_idsz and the numbered titles are sent only when at least one title exists; titles
        // [a, b] give jrd_idsz=2, jrd_comp_title0=a and jrd_comp_title1=b.
        int idsz = titles.size();

        if (idsz > 0) {
            actionParam.setParameter("jrd_idsz", idsz);
            for (int i = 0; i < idsz; ++i) {
                actionParam.setParameter("jrd_comp_title" + i, titles.get(i));
            }
        }

        return runAction(service, tid, channel_id, actionParam);
    }

    private ActionResult runReport(WebReportService service, ID tid, ID windowID, ID channel_id, Map reqParams) throws WRException {
        // Uses this class's own simple name as the name of the service action.
        ActionParameterImpl actionParam = new ActionParameterImpl(WRunReportAction.class.getSimpleName());
        actionParam.setParameter("jrd_window", windowID);
        actionParam.setParameter("jrd_channel", channel_id);
        String jrd_sn = (String) reqParams.get("jrd_sn");
        if (jrd_sn != null) {
            actionParam.setParameter("jrd_sn", jrd_sn);
        }
        return runAction(service, tid, channel_id, actionParam);
    }

    /**
     * Runtime exceptions from the service become WRException so callers deal with a single type; a
     * non-OK result is returned as is, and callers throw its exception.
     */
    private ActionResult runAction(WebReportService service, ID tid, ID channel_id, ActionParameter param) throws WRException {
        try {
            return service.doAction(tid, channel_id, param);
        } catch (RuntimeException e) {
            throw new WRException(131074, e);
        }
    }

}
