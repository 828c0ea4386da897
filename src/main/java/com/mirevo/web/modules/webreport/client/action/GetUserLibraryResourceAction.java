/*
 * Lists the names of resources the current user has uploaded, returned as a list of strings under
 * "data".
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.RName;
import com.mirevo.web.client.Message;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class GetUserLibraryResourceAction extends WRPTCAbstractAction {
	public GetUserLibraryResourceAction() {
		super();
	}

	@Override
	public int doAction(ServletRequest req, ServletResponse res) {
		try {
			checkActionEnv(req);
		} catch (WRException e) {
			return writeErrorMessage(res, e, locale);
		}
		// Each element is cast to RName and only its name is kept, in the same order; an empty
		// list yields an empty data list.
		List names = WRPTClientContext.getUserUploadResources(req, user.getUserID());
		List data = new ArrayList();
		Iterator iter = names.iterator();
		while (iter.hasNext()) {
			RName r = (RName) iter.next();
			data.add(r.getName());
		}
		return writeMessage(res, new Message(new ResultObjectImpl("data", data), locale));
	}
}
