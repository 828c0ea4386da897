package com.mirevo.web;

import com.mirevo.web.util.ID;

/**
 * A plain ActionResult.
 */
public class ActionResultImpl extends ResultImpl implements ActionResult {

	private static final long serialVersionUID = 1L;

	private ID channelID;

	private ID terminalID;

	/**
	 * An OK result.
	 */
	public ActionResultImpl() {
	}

	/**
	 * A failed result.
	 */
	public ActionResultImpl(WRException e) {
		super(e);
	}

	/**
	 * An OK result carrying o.
	 */
	public ActionResultImpl(ResultObject o) {
		setResultObject(o);
	}

	@Override
	public ID getChannelID() {
		return channelID;
	}

	public void setChannelID(ID id) {
		channelID = id;
	}

	@Override
	public ID getTerminalID() {
		return terminalID;
	}

	public void setTerminalID(ID id) {
		terminalID = id;
	}
}
