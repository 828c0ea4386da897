/*
 * Inserts an image object into a dashboard, driven by the ImageDef parsed from the jrd_objdef
 * parameter. For type 0, the named file in the environment's temp directory must lie inside that
 * directory. It is then saved through the user's ad hoc resource manager, and the same module
 * action is run through webos with the original parameters. For type 2, only the webos action
 * runs, and any other type does neither. On success the ImageDef is written back as the result;
 * each failure is logged and answered with an error message.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ImageDef;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

public class InsertImageAction extends com.mirevo.web.client.action.AbstractAction {
   protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
      JSONObject jo = (JSONObject)this.E.getActionParameter().getParameter("jrd_objdef");
      ImageDef objdef = ImageDef.parse(jo);
      WRException wre;
      if (objdef.getType() == 0) {
         AdhocResourceManager adhocResourceManager = UserDataToolkit.getAdhocResourceManager(ClientContext.getInstance().getHttpRptServer(req));
         String filename = objdef.getImageName();
         File file = new File(this.E.getTempDir(), filename);
         FileInputStream fis = null;

         try {
            // The file name comes from the request, so a name such as ../x that resolves outside
            // the temp directory is rejected and reported the same way as a missing file.
            if (!isInside(new File(this.E.getTempDir(), "."), file)) {
               throw new FileNotFoundException(filename);
            }

            fis = new FileInputStream(file);
         } catch (FileNotFoundException e) {
            wre = new WRException(65538, e);
            Logger.logE(wre);
            return this.writeErrorMessage(resp, wre, this.locale);
         }

         try {
            adhocResourceManager.saveFile(this.E.getUserInfo().getUserID(), "", filename, fis);
            // The webos action gets this environment's PID, module name and parameters; a failed
            // result's exception is rethrown so the handlers below report it.
            ActionResult result = this.webos.doAction(this.E.getPID(), this.E.getModuleName(), this.E.getActionParameter());
            if (!result.isOK()) {
               throw result.getException();
            }
         } catch (WRException e) {
            Logger.logE(e);
            return this.writeErrorMessage(resp, e, this.locale);
         } catch (Exception e) {
            WRException wre1 = new WRException(262155, e);
            Logger.logE(wre1);
            return this.writeErrorMessage(resp, wre1, this.locale);
         } finally {
            try {
               // fis is non-null here, because a failed open already returned above.
               fis.close();
            } catch (Exception e) {
            }

         }
      } else if (objdef.getType() == 2) {
         try {
            ActionResult result = this.webos.doAction(this.E.getPID(), this.E.getModuleName(), this.E.getActionParameter());
            if (!result.isOK()) {
               throw result.getException();
            }
         } catch (WRException e) {
            Logger.logE(e);
            return this.writeErrorMessage(resp, e, this.locale);
         } catch (Exception e) {
            WRException wre1 = new WRException(262155, e);
            Logger.logE(wre1);
            return this.writeErrorMessage(resp, wre1, this.locale);
         }
      }

      // The parsed definition is the result for type 0, type 2 and any other type alike.
      ActionResult result = new ActionResultImpl(objdef);
      this.writeResultMessage(resp, result, this.locale);
      return 0;
   }

   /**
    * True only if file's canonical path starts with base's canonical path plus a separator. The
    * separator keeps a sibling such as tmp2 from matching tmp, and a file equal to base itself
    * gives false. The caller passes dir/. as base, whose canonical form is dir. An IOException
    * while resolving either path counts as outside.
    */
   private static boolean isInside(File base, File file) {
      try {
         String basePath = base.getCanonicalPath();
         String path = file.getCanonicalPath();
         String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
         return path.startsWith(prefix);
      } catch (IOException e) {
         return false;
      }
   }
}
