package com.mirevo.web.util;

import java.io.Serializable;

/**
 * An identifier of a window, channel, process or object; its text round-trips through Tools.parseID.
 */
public final class ID implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String id;

	public ID(String id) {
		if (id == null) {
			throw new NullPointerException("id");
		}
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ID && id.equals(((ID) o).id);
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	@Override
	public String toString() {
		return id;
	}
}
