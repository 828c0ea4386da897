/*
 * Extends the base client action so that the shared context holds the UI resources from
 * uires.properties before a dashboard action runs. Each property value is parsed as a KVMapDef and
 * stored in the context under its property key. Loading runs whenever the context has no
 * "dashboard" resource.
 */
package com.mirevo.web.modules.dashboard.client.action;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.Properties;
import com.mirevo.web.util.Tools;
import org.json.JSONException;

import java.util.Iterator;
import java.util.Set;

public class AbstractAction extends com.mirevo.web.client.action.AbstractAction {
   @Override
   protected void checkActionEnv() {
      super.checkActionEnv();
      // The class-wide lock lets only one thread at a time test and fill the context, so
      // concurrent first requests do not parse the file twice.
      synchronized(AbstractAction.class) {
         if (this.ctx.getUIResource("dashboard") == null) {
            Properties props = Tools.getProperties("uires.properties");
            Set keyset = props.keySet();
            Iterator iterator = keyset.iterator();

            while (iterator.hasNext()) {
               String name = (String)iterator.next();

               try {
                  KVMapDef kvmapdef = KVMapDef.parse(props.getProperty(name));
                  this.ctx.setUIResource(name, kvmapdef);
               } catch (JSONException e) {
                  // A value that fails to parse is logged and skipped, and the loop goes on
                  // loading the remaining keys.
                  WRException wre = new WRException(196610, e);
                  Logger.logE(wre);
                  wre.printStackTrace();
               }
            }
         }
      }
   }
}
