package com.mirevo.web.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * The binary values of one result, by ID.
 */
public class BinaryDataMap implements Serializable, Discardable {

	private static final long serialVersionUID = 1L;

	private final HashMap<ID, BinaryData> map = new HashMap<ID, BinaryData>();

	public synchronized void put(ID id, BinaryData data) {
		map.put(id, data);
	}

	/**
	 * @return the value of that ID, or null
	 */
	public synchronized BinaryData getBinaryData(ID id) {
		return map.get(id);
	}

	@Override
	public synchronized void destroy() {
		map.clear();
	}
}
