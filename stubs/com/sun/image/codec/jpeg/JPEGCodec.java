package com.sun.image.codec.jpeg;

import java.io.OutputStream;

/**
 * Stand-in for the old JDK-internal JPEG codec (gone since Java 9); it encodes through javax.imageio.
 */
public class JPEGCodec {

	private JPEGCodec() {
	}

	public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
		return new JPEGImageEncoder(out);
	}
}
