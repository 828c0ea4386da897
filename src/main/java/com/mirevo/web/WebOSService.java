package com.mirevo.web;

import com.mirevo.web.util.ID;

import jet.server.service.ManagedService;

/**
 * The WebOS service of the report server: user processes, the actions of the modules, and files.
 */
public interface WebOSService extends FileService, ManagedService {

	/** The length of the prefix "/help/" of help paths. */
	int HELPL = 6;

	/**
	 * Runs the action named by ap in the module for the process pid.
	 */
	ActionResult doAction(ID pid, String moduleName, ActionParameter ap);

	/**
	 * @return the ID of a new process of the user
	 */
	ID login(UserInfo user);

	void logout(ID pid);

	/**
	 * @return the server path of a virtual or help path
	 */
	String getRealPath(String path);
}
