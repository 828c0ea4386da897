package com.mirevo.web;

import com.mirevo.web.util.ID;

/**
 * What an action sees of its request: the action and module names, the parameters, the user, the process and the
 * temporary folder.
 */
public interface ActionEnv {

	String getActionName();

	String getModuleName();

	ActionParameter getActionParameter();

	/**
	 * @return the process ID of the user's session on the WebOS service
	 */
	ID getPID();

	/**
	 * @return the signed-in user, or null before sign-in
	 */
	UserInfo getUserInfo();

	String getTempDir();
}
