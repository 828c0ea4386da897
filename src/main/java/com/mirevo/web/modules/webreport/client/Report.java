package com.mirevo.web.modules.webreport.client;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ReportInfo;
import com.mirevo.web.util.ID;

/**
 * One report opened in a window, on its own service channel.
 */
public interface Report {

	/**
	 * @return the channel ID
	 */
	ID getID();

	ReportInfo getReportInfo() throws WRException;

	/**
	 * Closes the service channel; failures are ignored.
	 */
	void close();
}
