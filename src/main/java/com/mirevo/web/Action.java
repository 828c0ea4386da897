package com.mirevo.web;

/**
 * An action of a module, created by its ActionFactory for one request and run through these steps.
 */
public interface Action {

	void init(ActionEnv env);

	void beforeAction();

	/**
	 * @return 0, or the error code of the failure
	 */
	int doAction();

	void afterAction(int code);
}
