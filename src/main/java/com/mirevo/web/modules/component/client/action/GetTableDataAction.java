/*
 * Runs the current table-data request through webos.doAction, then attaches a per-gadget in-memory
 * directory to the returned TableDataResult. The chain dashboard / <jrd_dsbid> / gadget /
 * <jrd_lcid> under proc is looked up level by level, and any missing level is created as a
 * MemvDir. The result is then either written to the response or handed to the ActionEnvImpl,
 * depending on makeout.
 */
package com.mirevo.web.modules.component.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.TableDataResult;
import com.mirevo.web.client.ActionEnvImpl;
import com.mirevo.web.client.Logger;
import com.mirevo.web.vfs.MemvDir;
import com.mirevo.web.vfs.VFile;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class GetTableDataAction extends AbstractAction
{
	@Override
	protected int _doAction(HttpServletRequest request, HttpServletResponse response)
	{
		ActionResult result = null;
		try {
			result = webos.doAction(E.getPID(), E.getModuleName(), E.getActionParameter());
		}
		catch (WRException e) {
			Logger.logE(e);
			super.writeErrorMessage(response, e, locale);
			return e.getErrorCode();
		}
		WRException ex;
		// A result carrying an exception is reported as an error, and no directory is attached.
		if ((ex = result.getException()) != null) {
			super.writeErrorMessage(response, ex, locale);
			return ex.getErrorCode();
		}
		ActionParameter ap = E.getActionParameter();

		VFile vfDb = proc.getFile("dashboard");
		if (vfDb == null) {
			vfDb = new MemvDir(proc, "dashboard");
		}

		String dbId = (String)ap.getParameter("jrd_dsbid");
		VFile vfDl = vfDb.getFile(dbId);
		if (vfDl == null) {
			vfDl = new MemvDir(vfDb, dbId);
		}

		VFile vfGd = vfDl.getFile("gadget");
		if (vfGd == null) {
			vfGd = new MemvDir(vfDl, "gadget");
		}

		String sjid = (String)ap.getParameter("jrd_lcid");
		VFile vf = vfGd.getFile(sjid);
		if (vf == null) {
			vf = new MemvDir(vfGd, sjid);
		}
		((TableDataResult)result.getResultObject()).setVF(vf);

		if (makeout)
			super.writeResultMessage(response, result, locale);
		else
			((ActionEnvImpl)E).setResult(result);
		return result.getErrorCode();
	}
}
