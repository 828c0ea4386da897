/*
 * Adds no behavior; checkActionEnv only defers to the shared client base class.
 */
package com.mirevo.web.modules.component.client.action;

public class AbstractAction extends com.mirevo.web.client.action.AbstractAction
{
	@Override
	protected void checkActionEnv()
	{
		super.checkActionEnv();
	}
}
