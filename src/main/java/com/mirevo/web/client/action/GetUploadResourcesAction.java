/*
 * Lists the files stored for the current user by the report server's AdhocResourceManager and
 * returns them to the client as a JSON array named "uploads". Each name is matched to a StreamFile
 * under the user's folder in the VFS home; when none exists, one is created whose content is read
 * later through a MyInputStreamProvider. Any failure stops the action and writes an error message:
 * listing failures use code 262155, JSON failures code 196609.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import org.json.JSONArray;
import org.json.JSONException;
import com.mirevo.web.vfs.StreamFile;
import com.mirevo.web.vfs.VFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jet.server.intf.resource.AdhocResourceManager;
import jet.server.jrc.security.UserDataToolkit;

public final class GetUploadResourcesAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		String userId;
		AdhocResourceManager resManager = UserDataToolkit.getAdhocResourceManager(ctx.getHttpRptServer(req));
		userId = E.getUserInfo().getUserID();
		// The empty string is passed as the directory for both listing and later reads, so only
		// files directly at the user's level are listed.
		String directory = "";
		String[] resourceFileNames;
		try {
			resourceFileNames = resManager.listFiles(userId, directory);
		} catch (Exception e) {
			WRException ex = new WRException(262155, e);
			Logger.logE(ex);
			super.writeErrorMessage(res, ex, locale);
			return ex.getErrorCode();
		}
		JSONArray ja = new JSONArray();
		VFile vFile = VFS.getHome().getFile(userId);
		for (String fileName : resourceFileNames) {
			// An existing entry under this name is assumed to be a StreamFile; any other VFile
			// type makes the cast throw ClassCastException.
			StreamFile file = (StreamFile) vFile.getFile(fileName);
			if (file == null) {
				MyInputStreamProvider provider = new MyInputStreamProvider(resManager, userId, directory, fileName);
				// The provider reads nothing until the StreamFile asks for its stream.
				file = new StreamFile(vFile, fileName, provider, null);
			}
			FileDef fd = new FileDef(null, fileName, file.getPath());
			try {
				// A single entry that fails to convert aborts the whole response, so the client
				// gets an error instead of a partial list.
				ja.put(fd.toJSONObject());
			} catch (JSONException e) {
				WRException ex = new WRException(196609, e);
				Logger.logE(ex);
				super.writeErrorMessage(res, ex, locale);
				return ex.getErrorCode();
			}
		}
		Message.writeMessage(req, res, new Message(new ResultObjectImpl("uploads", ja), locale));
		return 0;
	}
}
