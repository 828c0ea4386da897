/*
 * Sets the contract for a discardable UI element. It exposes an id, name, display value and
 * description, an NLS provider, and string attributes read and written through get and put.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.util.Discardable;

public interface UIElement extends Discardable {
	public void setNLSProvider(NLSProvider nlsProvider);

	public NLSProvider getNLSProvider();

	public String getId();

	public String getName();

	public String getValue();

	public String getDescs();

	public String get(String attrName);

	public void put(String attrName, String attrValue);
}
