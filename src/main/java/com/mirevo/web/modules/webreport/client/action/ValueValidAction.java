/*
 * Checks a value expression sent in jrd_exp: the JSON is parsed into an Expression, the display
 * values of one nested atom are converted back to raw values according to its SQL type and the
 * request locale, and the updated expression is returned under "exp". A parse or conversion
 * failure is logged and written as an error response instead.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.Atom;
import com.mirevo.web.beans.Expression;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.StringUtil;
import org.json.JSONException;

import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class ValueValidAction extends WRPTCAbstractAction {
    public int doAction(final ServletRequest request, final ServletResponse response) {
        try {
            this.checkActionEnv(request);
        } catch (WRException e) {
            return writeErrorMessage(response, e, locale);
        }
        final String expr = (String) reqParams.get("jrd_exp");
        Expression exp = null;
        try {
            exp = isValid(expr, locale);
        } catch (WRException e) {
            Logger.logE(e);
            return writeErrorMessage(response, e, locale);
        }
        return super.writeMessage(response, new Message(new ResultObjectImpl("exp", exp), locale));
    }

    private Expression isValid(final String expression, final Locale locale) throws WRException {
        Expression exp = null;
        try {
            exp = Expression.parse(expression);
        } catch (JSONException e) {
            throw new WRException(196610, e);
        }
        // Reads the atom of the second sub-expression of the first expression, so the input must
        // be nested at least that deep.
        final Atom atom = ((Expression) ((Expression) exp.getExpressions().get(0)).getExpressions().get(1)).getAtom();
        final int sqlType = atom.getSqlType();
        final String[] dispValue = atom.getDispValue();
        final Vector values = new Vector();
        for (int i = 0; i < dispValue.length; ++i) {
            try {
                // StringUtil.unformat turns a locale-formatted display string into its raw form
                // for sqlType; the first value that cannot be parsed stops the check with error 1.
                values.add(StringUtil.unformat(sqlType, dispValue[i], locale, null));
            } catch (ParseException e) {
                throw new WRException(1, "Cannot unformat value " + dispValue[i]);
            }
        }
        if (dispValue.length == values.size()) {
            atom.setRealValue((String[]) values.toArray(new String[values.size()]));
        } else {
            throw new WRException(16711681, "Invalid expression: " + expression);
        }
        return exp;
    }
}
