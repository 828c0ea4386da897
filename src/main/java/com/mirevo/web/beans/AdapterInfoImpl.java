package com.mirevo.web.beans;

import jet.dataservice.api.adapter.AdapterInfo;

import java.util.Properties;

/**
 * A request to one of the engine's data adapters ("TableAdapter", "ChartAdapter", "CrosstabAdapter",
 * "GMapAdapter", "ValuesAdapter"): string properties that tell it which slice of data to fetch (counts and
 * positions are decimal strings).
 */
public class AdapterInfoImpl implements AdapterInfo {

	private static final long serialVersionUID = 1L;

	private final String adapterName;

	private final Properties properties = new Properties();

	public AdapterInfoImpl(String adapterName) {
		this.adapterName = adapterName;
	}

	@Override
	public String getAdapterName() {
		return adapterName;
	}

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	@Override
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	public Properties getProperties() {
		return properties;
	}
}
