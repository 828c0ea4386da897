/*
 * Base class for the web report servlet actions, holding per-request state in fields. beforeAction
 * records the start time, builds a per-session temporary path and gathers request parameters and
 * attributes into reqParams, also parsing RESTful URIs. checkActionEnv then uses those parameters
 * to resolve the window, channel, user locale, time zone and report service, so it must run before
 * anything reads win, tid or WRS. doAction0 forwards the built action parameters to the report
 * service. The write helpers all delegate to Message with the stored request, and afterAction
 * traces the elapsed time.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionEnv;
import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.client.ClientContext;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.WebReportService;
import com.mirevo.web.modules.webreport.client.ReportWindow;
import com.mirevo.web.modules.webreport.client.WRPTCAction;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnvImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.WindowManager;
import com.mirevo.web.modules.webreport.client.ui.common.ErrorPage;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.StringUtil;
import com.mirevo.web.util.Tools;
import com.mirevo.web.util.concurrent.TaskManager;
import org.json.JSONException;
import org.json.JSONObject;
import com.mirevo.web.util.template.TemplateAssembler;
import com.mirevo.web.util.template.Templates;
import com.mirevo.web.util.template.ViewLogic;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletContext;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;

/**
 * Base action providing common functions for the web report actions in the servlet.
 * 
 */
public class WRPTCAbstractAction implements WRPTCAction {

  /**
   * Shared keys; WIZZARD and WIZARDDEF name objects kept in a ReportWindow by the wizard actions.
   */
  public static ID WIZZARD = Tools.parseID("wizzard");
  public static ID WIZARDDEF = Tools.parseID("wizarddef");
  public static ID RESTREE = Tools.parseID("resTree");
  public static ID LABELDIALOG = Tools.parseID("labelDialog");
  public static ID FIELDDIALOG = Tools.parseID("fieldDialog");

  /**
   * The greedy first group makes the last "/help/" or "/jrd_file_<word>/" segment win; e.g.
   * "/app/jrd_file_img/w1/c1/a.png" gives group 2 "jrd_file_img" and group 3 "w1/c1/a.png".
   */
  private static Pattern URL_PATTERN = Pattern.compile("(.*)/(jrd_file_\\w*|help)/(.*)", Pattern.DOTALL);

  protected String actionName;
  protected ServletContext context;
  protected HttpServletRequest req;
  protected HttpServletResponse res;

  protected long start;
  protected String tempPath;
  /**
   * Created in init and filled by collectParams, which only adds entries and removes "jrd_action".
   */
  protected Map reqParams;
  protected WindowManager WM;
  protected WebReportService WRS;
  protected ID tid;
  protected ID channel_id;
  protected ReportWindow win;
  protected UserInfo user;
  protected Locale locale;
  protected TimeZone timezone;
  /**
   * Built by checkActionEnv from reqParams plus "jrd_servletPrefix", and passed to the report
   * service by doAction0.
   */
  protected ActionParameterImpl Aparam;

  public void init(String actionName, ServletContext context) {
    this.actionName = actionName;
    this.context = context;
    this.reqParams = new HashMap();
  }

  public void init(ActionEnv actionEnv) {
    return;
  }

  public WindowManager getWindowManager() {
    return WindowManager.getInstance();
  }

  public TaskManager getTaskManager() {
    return TaskManager.getInstance();
  }


  public WebReportService getWebReportService() throws WRException {
    return WRPTClientContext.getWebReportService();
  }


  /**
   * Must run before checkActionEnv, which reads the window and channel ids from the reqParams
   * filled here; the casts require HTTP request and response objects.
   */
  public void beforeAction(ServletRequest request, ServletResponse response) {
    req = (HttpServletRequest) request;
    res = (HttpServletResponse) response;
    start = System.currentTimeMillis();
    tempPath = createTempPath(request);

    collectParams(request);

    if (Logger.T) {
      StringBuilder sb = new StringBuilder("B-0-").append(actionName);
      sb.append(" session=").append(getHttpSessionID(request));
      sb.append(" window=").append(getWindowID());
      sb.append("\n  params=").append(reqParams);
      Logger.logT(sb.toString());
    }
  }

  public void afterAction(int errCode, ServletRequest request, ServletResponse response) {
    if (Logger.T) {
      long cost = System.currentTimeMillis() - start;
      // The error code is logged in hex, e.g. 255 is written as "A-ff-".
      StringBuilder sb = new StringBuilder("A-").append(Integer.toHexString(errCode)).append("-").append(actionName);
      sb.append(" session=").append(getHttpSessionID(request));
      sb.append(" window=").append(getWindowID());
      sb.append(" cost=").append(cost);
      sb.append("\n  params=").append(reqParams);
      Logger.logT(sb.toString());
    }
  }

  public String getTemporaryPath() {
    if (this.win != null) {
      return this.win.getTemporaryPath();
    }
    return null;
  }

  /**
   * For HTTP requests getSession() creates a session if none exists; for other requests the id is
   * built anew from Tools.getUniqueID on every call.
   */
  public String getHttpSessionID(ServletRequest request) {
    if (request instanceof HttpServletRequest) {
      HttpSession httpSession = ((HttpServletRequest) request).getSession();
      return httpSession.getId();
    } else {
      return "session" + Tools.getUniqueID().toString();
    }
  }

  private String createTempPath(ServletRequest request) {
    String id = getHttpSessionID(request);

    // A separator is added only when missing, so tmpdir "/tmp" and session "abc" give "/tmp/abc/";
    // no directory is created here.
    String tmpDir = System.getProperty("java.io.tmpdir");
    if (!tmpDir.endsWith(File.separator)) {
      tmpDir = tmpDir + File.separator;
    }

    return tmpDir + id + File.separator;
  }

  /**
   * Collect parameters from servlet request
   * 
   * @param request
   *          ServletRequest
   * @return a map has the parameters
   */
  @SuppressWarnings("unchecked")
  private Map collectParams(ServletRequest request) {
    Enumeration requestParams = request.getParameterNames();
    while (requestParams != null && requestParams.hasMoreElements()) {
      String name = (String) requestParams.nextElement();
      String[] values = request.getParameterValues(name);
      // Repeated parameters are stored as String[], single ones as String; callers that cast to
      // String, as WGotoPanelAction does, throw ClassCastException when a parameter repeats.
      if (values.length > 1) {
        reqParams.put(name, values);
      } else {
        reqParams.put(name, values[0]);
      }
    }

    // Attributes are added after parameters and replace any with the same name; only Serializable
    // values and JDBC connections, result sets or data sources are kept.
    Enumeration attrib = request.getAttributeNames();
    while (attrib != null && attrib.hasMoreElements()) {
      String name = (String) attrib.nextElement();
      Object value = request.getAttribute(name);
      if (value instanceof Serializable) {
        if (value instanceof String[]) {
          String[] values = (String[]) value;
          // A one-element String[] is unwrapped so attributes take the same form as single
          // parameters.
          if (values.length == 1) {
            value = values[0];
          }
        }
        reqParams.put(name, value);
      } else if ((value instanceof Connection) || (value instanceof ResultSet) || (value instanceof DataSource)) {
        reqParams.put(name, value);
      }
    }

    // The action name itself is dropped so it never reaches the action parameters.
    reqParams.remove("jrd_action");

    if (!(request instanceof HttpServletRequest)) {
      return reqParams;
    }
    HttpServletRequest httpReq = (HttpServletRequest) request;

    String uri = StringUtil.decode(httpReq.getRequestURI());
    // URI parsing applies only to non-POST requests whose decoded URI lacks "jrd_action".
    if (uri.indexOf("jrd_action") == -1 && !"POST".equalsIgnoreCase(httpReq.getMethod())) // RESTful API
    {
      Matcher matcher = URL_PATTERN.matcher(uri);
      if (matcher.matches()) {
        String action = matcher.group(2);
        String tail = matcher.group(3);
        if ("help".equalsIgnoreCase(action)) {
          // e.g. "/app/help/index.html" stores "help/index.html" under "jrd_help".
          reqParams.put("jrd_help", action + "/" + tail);
        } else if ("jrd_file_webtemp".equalsIgnoreCase(action)) {
          reqParams.put(action, tail);
        } else {
          // The limit of 3 keeps later slashes in the rest, so "w1/c1/img/a.png" gives "w1", "c1"
          // and "img/a.png"; a tail with fewer than three segments adds nothing.
          String[] ids = tail.split("/", 3);
          if (ids.length == 3) {
            // the tail = windowID/channelID/rest
            reqParams.put(action, ids[2]);
            ID windowId = Tools.parseID(ids[0]);
            reqParams.put("jrd_window", windowId);
            ID channelId = Tools.parseID(ids[1]);
            reqParams.put("jrd_channel", channelId);
          }
        }
      }
    }

    return reqParams;
  }

  public ActionParameterImpl prepareActionParameter(Map params) {
    return prepareActionParameter(this.actionName, params);
  }

  @SuppressWarnings("unchecked")
  public ActionParameterImpl prepareActionParameter(String action, Map params) {
    ActionParameterImpl actionParameter = new ActionParameterImpl(action);
    for (Iterator keys_iter = params.keySet().iterator(); keys_iter.hasNext();) {
      String key = (String) keys_iter.next();
      actionParameter.setParameter(key, params.get(key));
    }

    return actionParameter;
  }

  public ID getRequestID(ServletRequest request) {
    if (!(request instanceof HttpServletRequest)) {
      return Tools.getUniqueID();
    }
    HttpServletRequest actReq = (HttpServletRequest) request;
    // The request ID is derived from the session id and the query string, which is null when the
    // URL has none.
    return Tools.getUniqueID(new String[] { actReq.getSession().getId(), actReq.getQueryString() });
  }

  /**
   * The window id is an ID when taken from a RESTful URI and a String when it came from a request
   * parameter; both become an ID.
   */
  public ID getWindowID() {
    Object windowObj = reqParams.get("jrd_window");
    if (windowObj instanceof ID) {
      return (ID) windowObj;
    }
    return Tools.parseID((String) windowObj);
  }

  /**
   * The locale is first taken from the request so errors raised before the window is found are
   * written in the browser's locale, then replaced by the user's locale once the window is known.
   */
  public void checkActionEnv(ServletRequest request) throws WRException {
    this.WM = this.getWindowManager();
    this.locale = request.getLocale();

    this.Aparam = prepareActionParameter(this.reqParams);
    ClientContext clientContext = ClientContext.getInstance();

    String servletPrefix = clientContext.getServletPrefix((HttpServletRequest) request);
    this.Aparam.setParameter("jrd_servletPrefix", servletPrefix);

    this.tid = getWindowID();
    this.channel_id = getChannelID();
    this.win = this.WM.getWindow(this.tid);
    // An unknown window gives the error supplied by isExpiredId when there is one, otherwise code
    // 524291 carrying the window id.
    if (this.win == null) {
      Result errResult = this.WM.isExpiredId(this.tid);
      WRException we;
      if (errResult != null) {
        we = errResult.getException();
      } else {
        we = new WRException(524291, this.tid.toString());
      }

      Logger.logE(we);
      throw we;
    }

    this.user = this.win.getUserInfo();
    this.locale = this.user.getLocale();
    this.timezone = this.user.getTimeZone();

    try {
      this.WRS = this.getWebReportService();
    } catch (WRException wre1) {
      Logger.logE(wre1);
      throw wre1;
    }
  }

  /**
   * Checks the action environment and passes the action to the web report
   * service.
   */
  public int doAction0(ServletRequest request, ServletResponse response) {
    ActionResult actionResult = null;

    try {
      checkActionEnv(request);
    } catch (WRException wre) {
      return writeErrorMessage(response, wre, this.locale);
    }

    try {
      actionResult = this.WRS.doAction(this.tid, this.channel_id, this.Aparam);
    } catch (WRException wre1) {
      Logger.logE(wre1);
      return writeErrorMessage(response, wre1, this.locale);
    } catch (Throwable tt) {
      WRException wre = new WRException(16711681, tt);
      Logger.logE(wre);
      return writeErrorMessage(response, wre, this.locale);
    }
    return writeResultMessage(response, actionResult, this.locale);
  }

  /**
   * @return channel_id.
   */
  public ID getChannelID() {
    // Same ID-or-String handling as getWindowID, for the "jrd_channel" value.
    Object obj = reqParams.get("jrd_channel");
    if (obj instanceof ID) {
      return (ID) obj;
    }
    return Tools.parseID((String) obj);
  }

  protected int writeErrorMessage(ServletResponse response, WRException wre, Locale locale) {
    return Message.writeErrorMessage(this.req, (HttpServletResponse) response, wre, locale);
  }

  protected int writeResultMessage(ServletResponse response, Result result, Locale locale) {
    return Message.writeResultMessage(this.req, (HttpServletResponse) response, result, locale);
  }

  protected int writeResultMessage(ServletResponse response, ActionResult result, Locale locale) {
    return Message.writeResultMessage(this.req, (HttpServletResponse) response, result, locale);
  }

  // write msg data to the response
  protected int writeMessage(ServletResponse response, Message msg) {
    return Message.writeMessage(this.req, (HttpServletResponse) response, msg);
  }

  // write data content to the response
  protected int writeMessage(ServletResponse response, String data) {
    return Message.writeMessage(this.req, (HttpServletResponse) response, data);
  }

  // write a response content to the response
  protected int writeResponse(ServletResponse response, String content) {
    return Message.writeResponse(this.req, (HttpServletResponse) response, content);
  }

  /**
   * Renders the error as an HTML page; the error code, message and cause are copied from the
   * Message JSON keys "err", "msg" and "cause" into the matching view logic, and a view logic that
   * is absent is skipped.
   */
  protected int writeErrorPage(ServletResponse response, WRException wre) {
    try {
      response.setContentType("text/html; charset=utf-8");

      WRPTCActionEnvImpl actionEnv = new WRPTCActionEnvImpl(this.win, this.Aparam);
      ErrorPage errorPage = new ErrorPage(actionEnv);
      errorPage.refresh();

      Templates template = errorPage.getTemplate();
      ViewLogic logic = errorPage.getViewLogic();

      Message msg = new Message(wre, this.locale);
      JSONObject data = msg.toJSONObject();

      ViewLogic codeLogic = logic.getViewLogic("errorCode");
      if (codeLogic != null) {
        // optString returns "" for a missing key, so an absent field shows as empty text.
        codeLogic.setValue(data.optString("err"));
      }

      ViewLogic msgLogic = logic.getViewLogic("errorMsg");
      if (msgLogic != null) {
        msgLogic.setValue(data.optString("msg"));
      }

      ViewLogic causeLogic = logic.getViewLogic("cause");
      if (causeLogic != null) {
        causeLogic.setValue(data.optString("cause"));
      }

      TemplateAssembler.write(response.getWriter(), template, logic);

    } catch (WRException err) {
      Logger.logE(err);
      return writeErrorMessage(response, err, locale);
    } catch (IOException err) {
      WRException wre1 = new WRException(131073, err);
      Logger.logE(wre1);
      return writeErrorMessage(response, wre1, locale);
    } catch (JSONException err) {
      WRException wre1 = new WRException(196610, err);
      Logger.logE(wre1);
      return writeErrorMessage(response, wre1, locale);
    }

    // 0 is returned only after the page has been written.
    return 0;
  }

  /**
   * Actions are restricted unless a subclass overrides this.
   */
  public boolean isRestricted() {
    return true;
  }

  /**
   * The default does nothing and returns 0; concrete actions such as WGotoPanelAction override it.
   */
  public int doAction(ServletRequest request, ServletResponse response) {
    return 0;
  }

  /**
   * The no-argument lifecycle hooks are empty by default.
   */
  public void afterAction(int code) {

  }

  public void beforeAction() {

  }

  public int doAction() {
    return 0;
  }

}
