package com.mirevo.web.modules.webreport;

import jet.server.service.ManagedService;

/**
 * Finds the help pages of the studio.
 */
public interface HelpService extends ManagedService {

	/**
	 * @return the web path of the help page of helpID, starting with "/"
	 */
	String getHelpPath(String helpID);

	/**
	 * @return the file-system path of a help file ("help/...") that the web app lacks
	 */
	String getRealPath(String relativePath);
}
