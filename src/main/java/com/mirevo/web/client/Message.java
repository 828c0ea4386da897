package com.mirevo.web.client;

import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.ResultObject;
import com.mirevo.web.WRException;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.json.JSONObjectable;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * The JSON reply to the browser. An error is {"err":code,"msg":text,"cause":text}; a result is {"err":0,...} with the
 * entries of the result object as members (a value that is not a JSON object goes under "data"), and for an
 * ActionResult its "terminal" and "channel".
 */
public class Message {

	private final JSONObject json;

	public Message(Result result, Locale locale) {
		if (!result.isOK()) {
			json = error(result.getException(), locale);
			return;
		}
		json = entries(result.getResultObject());
		if (result instanceof ActionResult) {
			putID("terminal", ((ActionResult) result).getTerminalID());
			putID("channel", ((ActionResult) result).getChannelID());
		}
		json.put("err", 0);
	}

	public Message(ResultObject resultObject, Locale locale) {
		json = entries(resultObject);
		json.put("err", 0);
	}

	public Message(WRException e, Locale locale) {
		json = error(e, locale);
	}

	private Message(String data) {
		json = new JSONObject();
		json.put("data", data);
		json.put("err", 0);
	}

	public JSONObject toJSONObject() throws JSONException {
		return json;
	}

	@Override
	public String toString() {
		return json.toString();
	}

	public static int writeErrorMessage(HttpServletRequest req, HttpServletResponse res, WRException e, Locale locale) {
		writeMessage(req, res, new Message(e, locale));
		return e.getErrorCode();
	}

	public static int writeResultMessage(HttpServletRequest req, HttpServletResponse res, Result result, Locale locale) {
		writeMessage(req, res, new Message(result, locale));
		return result.getErrorCode();
	}

	/**
	 * Writes the message as JSON, unless the caller has already set another content type.
	 */
	public static int writeMessage(HttpServletRequest req, HttpServletResponse res, Message msg) {
		if (res.getContentType() == null) {
			res.setContentType("application/json");
		}
		return writeResponse(req, res, msg.toString());
	}

	/**
	 * Writes a success message whose "data" is the given text.
	 */
	public static int writeMessage(HttpServletRequest req, HttpServletResponse res, String data) {
		return writeMessage(req, res, new Message(data));
	}

	/**
	 * Writes the content as it is, in UTF-8, keeping the content type the caller has set.
	 */
	public static int writeResponse(HttpServletRequest req, HttpServletResponse res, String content) {
		res.setCharacterEncoding("UTF-8");
		try {
			res.getWriter().write(content);
		} catch (IOException e) {
			WRException wre = new WRException(131073, e);
			Logger.logE(wre);
			return wre.getErrorCode();
		}
		return 0;
	}

	private void putID(String key, ID id) {
		if (id != null) {
			json.put(key, id.toString());
		}
	}

	private static JSONObject entries(Object o) {
		if (o == null) {
			return new JSONObject();
		}
		if (o instanceof JSONObjectable) {
			return ((JSONObjectable) o).toJSONObject();
		}
		Object value = JSONObject.wrap(o);
		return value instanceof JSONObject ? (JSONObject) value : new JSONObject().put("data", value);
	}

	private static JSONObject error(WRException e, Locale locale) {
		JSONObject json = new JSONObject();
		json.put("err", e.getErrorCode());
		json.put("msg", e.getMessage(locale != null ? locale : Locale.getDefault()));
		Throwable cause = e.getCause();
		json.put("cause", cause == null ? "" : cause.getMessage() != null ? cause.getMessage() : cause.toString());
		return json;
	}
}
