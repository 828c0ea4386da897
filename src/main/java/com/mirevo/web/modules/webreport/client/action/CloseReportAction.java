/*
 * Closes one or more reports of the current window and always answers with an empty result. The
 * jrd_channels parameter is a JSON array of channel ids; when it is absent or malformed, only the
 * request's own channel is closed.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.client.Report;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;
import org.json.JSONArray;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class CloseReportAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest req, ServletResponse res) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorMessage(res, e, locale);
        }

        String s_chnIds = (String) Aparam.getParameter("jrd_channels");
        String[] chnIds = null;
        if (s_chnIds != null) {
            try {
                JSONArray array = new JSONArray(s_chnIds);
                chnIds = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    chnIds[i] = array.optString(i);
                }
            } catch (JSONException e) {
                // A malformed list is logged and treated as absent, so the current channel is
                // closed instead.
                Logger.logE(new WRException(196610, e));
                chnIds = null;
            }
        }

        if (chnIds == null) {
            closeReport(channel_id);
        } else {
            int len = chnIds.length;
            for (int i = 0; i < len; i++) {
                closeReport(Tools.parseID(chnIds[i]));
            }
        }

        return super.writeResultMessage(res, new ResultImpl(), locale);
    }

    /**
     * Ids with no report in the window are skipped; a found report is closed before it is removed
     * from the window.
     */
    private void closeReport(ID cid) {
        Report report = win.getReport(cid);

        if (report != null) {
            report.close();
            win.rmvObject(cid);
        }
    }
}
