package com.sun.image.codec.jpeg;

/**
 * Stand-in for the old JDK-internal JPEG codec's settings: the compression quality.
 */
public class JPEGEncodeParam {

	private float quality = 0.75F;

	JPEGEncodeParam() {
	}

	/** quality from 0 (smallest) to 1 (best); the encoder always writes baseline JPEG. */
	public void setQuality(float quality, boolean forceBaseline) {
		this.quality = quality;
	}

	float getQuality() {
		return quality;
	}
}
