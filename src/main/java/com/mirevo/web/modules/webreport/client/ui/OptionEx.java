/*
 * Holds a standalone option with a value, a display text that starts out equal to it, an index,
 * and a selected attribute string. It works like Option but has no UI-element base.
 */
package com.mirevo.web.modules.webreport.client.ui;

public final class OptionEx {
	public int index;
	public String value, dispValue;
	public String selected = "";

	public OptionEx(String value) {
		this.value = value;
		// The display text stays equal to the value until setDispValue changes it.
		this.dispValue = value;
	}

	public String getValue() {
		return value;
	}

	public String getDispValue() {
		return dispValue;
	}

	public void setDispValue(String dispValue) {
		this.dispValue = dispValue;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public String isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected ? "selected=\"selected\"" : "";
	}
}
