package com.mirevo.web;

import com.mirevo.web.util.ID;

/**
 * The Result of an action, with the terminal (window) and channel it concerns.
 */
public interface ActionResult extends Result {

	void setResultObject(ResultObject o);

	ID getChannelID();

	ID getTerminalID();
}
