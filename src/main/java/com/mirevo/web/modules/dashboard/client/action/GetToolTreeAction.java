/*
 * Builds the tool palette tree for the dashboard editor: a root folder "/" with one child node for
 * each of the seven listed resource types, each labelled with a localized name. The tree goes into
 * an ActionResult, which is either written to the HTTP response or left on the action environment
 * for a calling action, depending on makeout.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.Types;
import com.mirevo.web.beans.JNodeImpl;
import com.mirevo.web.beans.ResourceTypes;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.client.NLSProvider;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class GetToolTreeAction extends AbstractAction {
   protected int _doAction(HttpServletRequest req, HttpServletResponse resp) {
      NLSProvider nls = this.ctx.getNLSProvider(this.locale);
      JNodeImpl root = new JNodeImpl(ResourceTypes.FOLDER.intType(), "/");
      root.setDataSourceType(-1);
      Types.Type[] types = new Types.Type[]{ResourceTypes.TITLE, ResourceTypes.IMAGE, ResourceTypes.LABEL, ResourceTypes.SPECIAL, ResourceTypes.SLIDER, ResourceTypes.FILTERCTRL, ResourceTypes.URLFRAME};
      StringBuilder sb = new StringBuilder();

      for(int i = 0; i < types.length; ++i) {
         Types.Type type = types[i];
         JNodeImpl node = new JNodeImpl(type.intType(), type.strType());
         node.setDataSourceType(-1);
         // For a type string t the localized label is looked up under the key
         // ds_tooltree_<t>_value.
         sb.append("ds_tooltree_").append(type.strType()).append("_value");
         node.setDispName(nls.getNLSValue(sb.toString()));
         // The builder is emptied after each lookup so the next type's key does not get appended
         // to this one.
         sb.delete(0, sb.length());
         root.insertChild(node);
      }

      ActionResult result = new ActionResultImpl();
      result.setResultObject(root);
      // With makeout false nothing is written; the result is stored on the environment so the
      // caller can read it with getResult right after doAction.
      if (this.makeout) {
         this.writeResultMessage(resp, result, this.locale);
      } else {
         ((ActionEnvImpl)this.E).setResult(result);
      }

      // The result was built without an error, so this returns whatever error code
      // ActionResultImpl holds by default.
      return result.getErrorCode();
   }
}
