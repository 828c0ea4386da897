package com.mirevo.web.modules.webreport.service;

import com.mirevo.web.UserInfo;
import com.mirevo.web.modules.component.service.ParameterEngine;
import com.mirevo.web.modules.component.service.ParameterEngineImpl;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.util.ID;

/**
 * The editing engine of one window and channel, with the user it runs for and the channel it was opened from (a
 * drill or link source), if any.
 */
public class StudioEngine extends AbstractEngine {

	private final ID windowID;

	private final ID channelID;

	private final UserInfo user;

	private final StudioEngine source;

	private final ParameterEngine parameterEngine;

	public StudioEngine(WebReport webReport, ID windowID, ID channelID, UserInfo user, StudioEngine source) {
		super(webReport, windowID + "/" + channelID);
		this.windowID = windowID;
		this.channelID = channelID;
		this.user = user;
		this.source = source;
		parameterEngine = new ParameterEngineImpl(getJetEngine());
	}

	public ParameterEngine getParameterEngine() {
		return parameterEngine;
	}

	public ID getWindowID() {
		return windowID;
	}

	public ID getChannelID() {
		return channelID;
	}

	public UserInfo getUser() {
		return user;
	}

	/**
	 * @return the engine of the channel this one was opened from, or null
	 */
	public StudioEngine getSource() {
		return source;
	}
}
