package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.ResultObject;
import com.mirevo.web.UserInfo;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.util.ID;

import jet.server.api.UserSession;

/**
 * A browser window (terminal) of the studio: its user, its reports by channel and the objects its dialogs keep. As a
 * result object it is the window status.
 */
public interface ReportWindow extends ResultObject {

	/**
	 * @return the window (terminal) ID
	 */
	ID getID();

	UserInfo getUserInfo();

	NLSProvider getNLSProvider();

	/**
	 * @return a JSON object of the NLS texts of the dictionary keys
	 */
	String getDictionary();

	Object getObject(ID key);

	void putObject(ID key, Object value);

	void rmvObject(ID key);

	/**
	 * @return the current report, or null
	 */
	Report getReport();

	/**
	 * @return the report of the channel, or null
	 */
	Report getReport(ID channelId);

	void setCurrentReportAs(ID channelId);

	void bindUserSession(UserSession userSession);

	/**
	 * Closes every report; with cleanSession it also lets go of the user session and deletes the temporary files.
	 */
	void close(boolean cleanSession);

	/**
	 * Marks the window as alive and refreshes its service channels.
	 */
	void refresh();

	/**
	 * @return the window's temporary folder, ending with a separator
	 */
	String getTemporaryPath();

	/**
	 * Merges the client's UI state into the window status.
	 */
	void setWindowStatus(KVMapDef status) throws WRException;
}
