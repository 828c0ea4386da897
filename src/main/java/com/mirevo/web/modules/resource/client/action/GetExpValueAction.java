/*
 * Evaluates an expression sent by the client and returns its value as the action result. The
 * expression and an optional pattern are read from the jrd_objdef JSON parameter, checked with
 * ParamUtil.parseExpression, then evaluated. A rejected parse and each of the two formula
 * exceptions become a WRException with its own code, which is logged and wrapped in the result.
 */
package com.mirevo.web.modules.resource.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.client.Logger;
import org.json.JSONObject;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.exception.ParseFormulaFailedException;
import jet.formula.formulaExecutor.ExecFormulaFailedException;
import jet.server.util.ParamUtil;

/**
 * This Action is used to get Expression Value string data
 */
public class GetExpValueAction extends AbstractAction {
  protected int _doAction(HttpServletRequest request, HttpServletResponse response) {
    ActionParameter ap = E.getActionParameter();
    ActionResult result = null;
    JSONObject jsonObj = (JSONObject) ap.getParameter("jrd_objdef");
    // The expression and its pattern are fields of the same object.
    String expression = jsonObj.optString("exp");
    // If a key is absent, optString yields an empty string, so expression and pattern are never
    // null here.
    String pattern = jsonObj.optString("pattern");

    try {
      if (ParamUtil.parseExpression(expression)) {
        String expValue = ParamUtil.evalExpressionValue(expression, pattern);
        result = new ActionResultImpl();
        result.setResultObject(new ResultObjectImpl(expValue));
      } else {
        WRException e = new WRException(655361, expression);
        result = new ActionResultImpl(e);
        Logger.logE(e);
      }
    } catch (ParseFormulaFailedException ex) {
      WRException e = new WRException(655362, ex);
      result = new ActionResultImpl(e);
      Logger.logE(e);
    } catch (ExecFormulaFailedException ex) {
      WRException e = new WRException(655363, ex);
      result = new ActionResultImpl(e);
      Logger.logE(e);
    }

    // When makeout is set, the result is written to the response in the current locale; otherwise
    // it goes to setResult instead.
    if (makeout) {
      writeResultMessage(response, result, locale);
    } else {
      ((ActionEnvImpl) E).setResult(result);
    }

    // Every branch above assigns result, so the error code returned here reflects success or the
    // matching failure.
    return result.getErrorCode();
  }
}
