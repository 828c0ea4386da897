package com.mirevo.web.beans;

import java.io.Serializable;

/**
 * The name of a resource file (an image, say) in the user's library.
 */
public class RName implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;

	public RName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
