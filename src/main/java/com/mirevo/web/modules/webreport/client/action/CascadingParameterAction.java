/*
 * Applies a cascading parameter change. After the environment check it parses the jrd_param$
 * request value as a key/value map and passes a parameter name and its values to WRS.setParameter
 * for the component named by jrd_comp. It then replies with the affected parameters under
 * "params". A JSON array value becomes a string array, and any other value is sent as a
 * one-element array. A parse failure, a result that is not OK, or a thrown exception each ends the
 * request with an error or result message.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.beans.StringArray;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class CascadingParameterAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest request, ServletResponse response) {

        try {
            checkActionEnv(request);
        } catch (WRException wre) {
            return writeErrorMessage(response, wre, locale);
        }
        KVMapDef map = null;
        String json = (String) reqParams.get("jrd_param$");
        try {
            map = KVMapDef.parse(json);
        } catch (JSONException je) {
            WRException wre = new WRException(196610, je);
            Logger.logE(wre);
            return super.writeErrorMessage(response, wre, locale);
        }

        // only the first parameter is applied; without any, an empty list is sent
        Collection params = new ArrayList();
        Result rst = null;
        String name = null;
        String[] values = null;
        String compName = null;
        for (Iterator iter = map.keySet().iterator(); iter.hasNext(); ) {
            name = (String) iter.next();
            Object value = map.get(name);
            if (value instanceof JSONArray) {
                values = StringArray.parse((JSONArray) value).getStringArray();
            } else {
                values = new String[]{(String) value};
            }
            try {
                compName = (String) reqParams.get("jrd_comp");
                rst = WRS.setParameter(tid, channel_id, compName, name, values);

                // A result that is not OK goes back to the client unchanged, before any parameter
                // list is built.
                if (!rst.isOK()) {
                    return super.writeResultMessage(response, rst, locale);
                } else {
                    //rst payload is the affected params.
                    params = (Collection) rst.getResultObject();
                    break;
                }
            } catch (RuntimeException e) {
                WRException wre = new WRException(131074, e);
                Logger.logE(wre);
                return super.writeErrorMessage(response, wre, locale);
            } catch (Throwable t) {
                WRException wre = new WRException(16711681, t);
                Logger.logE(wre);
                return super.writeErrorMessage(response, wre, locale);
            }
        }
        Message rspn = new Message(new ResultObjectImpl("params", params), locale);
        return super.writeMessage(response, rspn);
    }
}
