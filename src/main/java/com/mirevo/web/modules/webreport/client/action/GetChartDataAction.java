/*
 * Returns the chart data of the component named by jrd_comp as a JSON message. The request is
 * checked, then WRS.getChartData is called with a ChartAdapter descriptor. The result gets the
 * request locale and time zone, is converted with toJSONObject, and is wrapped under the key
 * "data". Every failure is logged and answered with writeErrorMessage in the request locale, not
 * with an error page.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.ChartDataResult;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetChartDataAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest req, ServletResponse resp) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorMessage(resp, e, locale);
        }

        /* check parameters */
        String compName = (String) reqParams.get("jrd_comp");
        if (compName == null) {
            // A missing component name fails with code 524293, carrying the parameter name.
            WRException ex = new WRException(524293, "jrd_comp");
            Logger.logE(ex);
            return writeErrorMessage(resp, ex, locale);
        }

        AdapterInfoImpl adapterInfoImpl = new AdapterInfoImpl("ChartAdapter");
        ChartDataResult chartDataResult = null;
        try {
            Result re = WRS.getChartData(tid, channel_id, null, compName, adapterInfoImpl);
            if (!re.isOK()) {
                WRException ex = re.getException();
                Logger.logE(ex);
                return writeErrorMessage(resp, ex, locale);
            }
            chartDataResult = (ChartDataResult) re.getResultObject();
        } catch (WRException e) {
            Logger.logE(e);
            return super.writeErrorMessage(resp, e, locale);
        } catch (Throwable tr) {
            WRException e = new WRException(16711681, tr);
            Logger.logE(e);
            return super.writeErrorMessage(resp, e, locale);
        }
        // Locale and time zone are set before toJSONObject is called, so the serialized result is
        // built with them in place.
        chartDataResult.setLocale(locale);
        chartDataResult.setTimeZone(timezone);

        Object jsData = null;
        try {
            jsData = chartDataResult.toJSONObject();
        } catch (JSONException e) {
            // A conversion failure maps to 196609, the same code GetColumnValuesAction uses for a
            // failed toJSONObject.
            WRException ex = new WRException(196609, e);
            Logger.logE(ex);
            return super.writeErrorMessage(resp, ex, locale);
        }
        Message message = new Message(new ResultObjectImpl("data", jsData), locale);
        return writeMessage(resp, message);
    }
}
