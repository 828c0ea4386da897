/*
 * Returns the values of one column as a JSON message. The jrd_objdef parameter is parsed into a
 * ColumnValuesDef, which supplies the component name and, through buildAdapterInfo, the properties
 * of a ValuesAdapter descriptor passed to WRS.getColumnValues. Before serialization, the returned
 * ValueDataResult gets the definition's SQL type, value type and format plus the request locale
 * and time zone. Each failure is logged and sent back with writeErrorMessage.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.AdapterInfoImpl;
import com.mirevo.web.beans.ColumnValuesDef;
import com.mirevo.web.beans.ValueDataResult;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import jet.dataservice.api.adapter.AdapterInfo;

public final class GetColumnValuesAction extends WRPTCAbstractAction {
    public int doAction(ServletRequest req, ServletResponse resp) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorMessage(resp, e, locale);
        }

        /* check parameters */
        String objDef = (String) reqParams.get("jrd_objdef");
        if (objDef == null) {
            // Unlike GetChartDataAction, the missing-parameter error here carries no parameter
            // name.
            WRException ex = new WRException(524293);
            Logger.logE(ex);
            return writeErrorMessage(resp, ex, locale);
        }
        ColumnValuesDef columnValuesDef = null;
        try {
            columnValuesDef = ColumnValuesDef.parse(objDef);
        } catch (JSONException e) {
            // Malformed definition JSON maps to 196610, kept apart from the 196609 used for a
            // failed serialization.
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return writeErrorMessage(resp, ex, locale);
        }
        String compName = columnValuesDef.getCompName();

        ValueDataResult valueDataResult = null;
        try {
            Result re = WRS.getColumnValues(tid, channel_id, null, compName, buildAdapterInfo(columnValuesDef));
            if (!re.isOK()) {
                WRException ex = re.getException();
                Logger.logE(ex);
                return writeErrorMessage(resp, ex, locale);
            }
            valueDataResult = (ValueDataResult) re.getResultObject();
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorMessage(resp, e, locale);
        }
        // Type and format are copied from the request definition rather than taken from the
        // service, so the values are described in the terms the client asked for.
        valueDataResult.setSqlType(columnValuesDef.getSqlType());
        valueDataResult.setValueType(columnValuesDef.getValueType());
        valueDataResult.setLocale(locale);
        valueDataResult.setTimeZone(timezone);
        valueDataResult.setFormat(columnValuesDef.getFormat());
        Object jsData = null;
        try {
            jsData = valueDataResult.toJSONObject();
        } catch (JSONException e) {
            WRException ex = new WRException(196609, e);
            Logger.logE(ex);
            return super.writeErrorMessage(resp, ex, locale);
        }
        Message message = new Message(new ResultObjectImpl("data", jsData), locale);
        return writeMessage(resp, message);
    }

    /**
     * Copies the definition into adapter properties as strings. The column, datasource, query and
     * bv properties appear only when non-null. The index, num, type and sqlType properties are
     * always set in decimal, e.g. index 3 becomes "3".
     */
    private AdapterInfo buildAdapterInfo(ColumnValuesDef columnValuesDef){
        AdapterInfoImpl adapterInfo = new AdapterInfoImpl("ValuesAdapter");
        String column = columnValuesDef.getColumn();
        if( column != null )
            adapterInfo.setProperty("column", column);
        String dataSourceName = columnValuesDef.getDataSourceName();
        if( dataSourceName != null )
            adapterInfo.setProperty("datasource", dataSourceName);
        String queryName = columnValuesDef.getQueryName();
        if( queryName != null )
            adapterInfo.setProperty("query", queryName);
        String bv = columnValuesDef.getBusinessName();
        if( bv != null )
            adapterInfo.setProperty("bv", bv);
        adapterInfo.setProperty("index", Integer.toString(columnValuesDef.getIndex()));
        adapterInfo.setProperty("num", Integer.toString(columnValuesDef.getNum()));
        adapterInfo.setProperty("type", Integer.toString(columnValuesDef.getValueType()));
        adapterInfo.setProperty("sqlType", Integer.toString(columnValuesDef.getSqlType()));

        // topN and bottomN are added only when positive: topN 10 gives "topN"="10", while 0 or -1
        // leaves the property out.
        int n = columnValuesDef.getTopN();
        if( n > 0)
            adapterInfo.setProperty("topN", Integer.toString(columnValuesDef.getTopN()));

        n = columnValuesDef.getBottomN();
        if( n > 0)
            adapterInfo.setProperty("bottomN", Integer.toString(columnValuesDef.getBottomN()));
        return adapterInfo;
    }
}
