package com.mirevo.web.util;

import java.io.Serializable;

/**
 * One binary value (an image in table data, say) that the browser fetches on its own by ID.
 */
public class BinaryData implements Serializable {

	private static final long serialVersionUID = 1L;

	private final byte[] bytes;

	public BinaryData(byte[] bytes) {
		this.bytes = bytes;
	}

	public byte[] getBytes() {
		return bytes;
	}
}
