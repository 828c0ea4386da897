package com.mirevo.web.beans;

/**
 * A resize request: the new and the original width and height of a component, in pixels.
 */
public class ResizeDef extends JSONBean {

	private static final long serialVersionUID = 1L;

	/**
	 * @param increase "true" when the size may grow the container
	 */
	public void setIncrease(String increase) {
		set("increase", increase);
	}

	/**
	 * @return the new width, or null when it is not set
	 */
	public String getSize() {
		return string("size");
	}

	public void setSize(String width) {
		set("size", width);
	}

	/**
	 * @return the new height, or null when it is not set
	 */
	public String getVerticalSize() {
		return string("verticalSize");
	}

	public void setVerticalSize(String height) {
		set("verticalSize", height);
	}

	public void setOriginalSize(String width) {
		set("originalSize", width);
	}

	public void setOriVerSize(String height) {
		set("oriVerSize", height);
	}
}
