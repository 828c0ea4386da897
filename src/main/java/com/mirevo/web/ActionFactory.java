package com.mirevo.web;

/**
 * Builds the actions of one module.
 */
public interface ActionFactory {

	/**
	 * @return the action named by env.getActionName(), already initialised with env
	 */
	Action createAction(ActionEnv env) throws WRException;
}
