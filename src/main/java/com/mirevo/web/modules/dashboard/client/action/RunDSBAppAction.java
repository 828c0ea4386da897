/*
 * Starts the dashboard application for a user by chaining other "dash" module actions through one
 * shared ActionEnvImpl. It first logs the user in through webos to get a PID, then picks a
 * ResourceExt: parsed from jrd_resext if given, else fetched by GetLastSessionAction when
 * jrd_lastsession is true, else a new empty one. An empty resource list with active index -1 leads
 * to CreateDashboardAction. Otherwise each resource is opened with OpenDashboardAction, the
 * returned dashboard IDs are collected in order, and SetActiveDSBAction receives the ID at the
 * active index. Each chained call overwrites the module name, action name and parameters on the
 * environment, sets makeout false, and reads the child's result back with getResult.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.Action;
import com.mirevo.web.ActionFactory;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.ResourceDef;
import com.mirevo.web.beans.ResourceExt;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.client.Logger;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class RunDSBAppAction extends AbstractAction {
   protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
      ActionEnvImpl aenv = (ActionEnvImpl)this.E;
      ActionParameterImpl ap = new ActionParameterImpl("UNKNOWN");
      // The PID from the webos login is set on the environment before any child action is created
      // from it.
      aenv.setPID(this.webos.login(this.E.getUserInfo()));
      String slastsession = req.getParameter("jrd_lastsession");
      // Boolean.parseBoolean is true only for "true" in any letter case, so an absent or other
      // value means false.
      boolean lastsession = slastsession != null ? Boolean.parseBoolean(slastsession) : false;
      ResourceExt resext = null;
      String param = req.getParameter("jrd_resext");
      if (param != null) {
         try {
            resext = ResourceExt.parse(param);
         } catch (JSONException e) {
            // The raw string is logged with Logger.logD before the parse error is logged and its
            // code 196610 returned.
            Logger.logD("ResourceExt string: " + param);
            WRException wre = new WRException(196610, e);
            Logger.logE(wre);
            return wre.getErrorCode();
         }
      } else if (lastsession) {
         aenv.setModuleName("dash");
         aenv.setActionName("GetLastSessionAction");
         ap = new ActionParameterImpl(aenv.getActionName());
         // makeout false makes the child store its result on aenv instead of writing the response,
         // which is why getResult can be read right after doAction.
         ap.setParameter("makeout", false);
         aenv.setParameter(ap);
         ActionFactory afactory = this.ctx.getActionFactory(aenv.getModuleName());

         try {
            Action a = afactory.createAction(aenv);

            try {
               a.doAction();
               Result result = aenv.getResult();
               if (result.isOK()) {
                  // The last-session result must be a ResourceExt; any other type throws
                  // ClassCastException, which the handler below wraps with code 16711681.
                  resext = (ResourceExt)result.getResultObject();
               } else {
                  throw result.getException();
               }
            } catch (RuntimeException e) {
               // A WRException passes through unchanged and any other runtime exception is wrapped
               // with code 16711681, so the outer handler logs and returns a single kind of error.
               throw e instanceof WRException ? (WRException)e : new WRException(16711681, e);
            }
         } catch (WRException e) {
            Logger.logE(e);
            return e.getErrorCode();
         }
      } else {
         resext = new ResourceExt();
      }

      List dsbidlist = new ArrayList();
      List reslist = resext.getResources();
      Result result;
      // With no saved resources and no active index there is nothing to reopen, so a new dashboard
      // is created instead.
      if (reslist.size() == 0 && resext.getActiveIndex() == -1) {
         aenv.setModuleName("dash");
         aenv.setActionName("CreateDashboardAction");
         ap = new ActionParameterImpl(aenv.getActionName());
         ap.setParameter("makeout", false);
         aenv.setParameter(ap);
         ActionFactory afactory = this.ctx.getActionFactory(aenv.getModuleName());

         try {
            Action a = afactory.createAction(aenv);

            try {
               a.doAction();
               result = aenv.getResult();
               if (!result.isOK()) {
                  throw result.getException();
               }

               // Returns 0 at once; the created dashboard's result stays on aenv.
               return 0;
            } catch (RuntimeException e) {
               throw e instanceof WRException ? (WRException)e : new WRException(16711681, e);
            }
         } catch (WRException e) {
            Logger.logE(e);
            return e.getErrorCode();
         }
      } else {
         Iterator resIterator = reslist.iterator();

         // Resources are opened one at a time; the first failure returns its error code, and later
         // resources are not opened.
         while(resIterator.hasNext()) {
            ResourceDef res = (ResourceDef)resIterator.next();
            aenv.setModuleName("dash");
            aenv.setActionName("OpenDashboardAction");
            ap = new ActionParameterImpl(aenv.getActionName());
            ap.setParameter("jrd_dsbres", res);
            ap.setParameter("makeout", false);
            aenv.setParameter(ap);
            ActionFactory afactory = this.ctx.getActionFactory(aenv.getModuleName());

            try {
               Action a = afactory.createAction(aenv);

               try {
                  a.doAction();
                  result = aenv.getResult();
                  if (!result.isOK()) {
                     throw result.getException();
                  }

                  KVMapDef objdef = (KVMapDef)result.getResultObject();
                  // IDs are appended in resource order, so position i in dsbidlist belongs to
                  // resource i.
                  dsbidlist.add((String)objdef.get("dsbid"));
               } catch (RuntimeException e) {
                  throw e instanceof WRException ? (WRException)e : new WRException(16711681, e);
               }
            } catch (WRException e) {
               Logger.logE(e);
               return e.getErrorCode();
            }
         }

         aenv.setModuleName("dash");
         aenv.setActionName("SetActiveDSBAction");
         ap = new ActionParameterImpl(aenv.getActionName());
         // The active index picks an ID by position: with three resources and active index 1, the
         // second opened dashboard becomes active.
         ap.setParameter("jrd_dsbid", dsbidlist.get(resext.getActiveIndex()));
         ap.setParameter("makeout", false);
         aenv.setParameter(ap);
         ActionFactory afactory = this.ctx.getActionFactory(aenv.getModuleName());

         try {
            Action a = afactory.createAction(aenv);

            try {
               a.doAction();
               result = aenv.getResult();
               if (!result.isOK()) {
                  throw result.getException();
               }

               // Success returns 0; the response comes from the child actions' results stored on
               // aenv, since this action writes none itself.
               return 0;
            } catch (RuntimeException e) {
               throw e instanceof WRException ? (WRException)e : new WRException(16711681, e);
            }
         } catch (WRException e) {
            Logger.logE(e);
            return e.getErrorCode();
         }
      }
   }
}
