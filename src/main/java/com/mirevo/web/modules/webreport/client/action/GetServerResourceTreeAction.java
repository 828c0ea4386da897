/*
 * Answers a request for a tree of server resources. After checkActionEnv prepares the request
 * state, the jrd_objdef parameter is parsed into a TreeDef and WRS is asked for the tree the
 * current user may see. The root JNode is written back as the message. Every failure after the
 * environment check is logged and turned into an error reply rather than being thrown.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.JNode;
import com.mirevo.web.beans.TreeDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class GetServerResourceTreeAction extends WRPTCAbstractAction {
	public GetServerResourceTreeAction() {
		super();
	}

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorMessage(res, e, locale);
		}
		TreeDef treeDef = null;
		String td = (String) reqParams.get("jrd_objdef");
		try {
			// A malformed definition is reported with its own error code, kept apart from service
			// failures below.
			treeDef = TreeDef.parse(td);
		} catch (JSONException e) {
			WRException e1 = new WRException(196610, e);
			Logger.logE(e1);
			return writeErrorMessage(res, e1, locale);
		}
		JNode root = null;
		try {
			// The user ID, together with the path, filter, recursion flag and permission from the
			// parsed definition, selects the tree; a non-OK result carries its own exception,
			// which is logged and written out.
			Result result = WRS.getServerResourceTree(user.getUserID(), treeDef.getPath(), treeDef.getFilter(), treeDef.isRecursive(), treeDef.getPermission());
			if (result.isOK()) {
				root = (JNode) result.getResultObject();
			} else {
				WRException e = result.getException();
				Logger.logE(e);
				return writeErrorMessage(res, e, locale);
			}
		} catch (WRException e) {
			Logger.logE(e);
			return super.writeErrorMessage(res, e, locale);
		}
		return writeMessage(res, new Message(root, locale));
	}
}
