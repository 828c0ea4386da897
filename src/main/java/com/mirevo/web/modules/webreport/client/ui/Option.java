/*
 * Represents a selectable option label that keeps a real value next to its display text, plus a
 * position index and a selected flag. The selected flag is stored as ready-made HTML attribute
 * text. The static makeOptions factories turn a collection into options numbered 0, 1, 2 in
 * iteration order, and they differ only in how each option's id is formed. getValue replaces a
 * display text that starts with '?' with the real value.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class Option extends Label {

	public int index;
	public String selected = "";
	private Object realValue;

	public Option(String id, String name, Locale locale) {
		super(id, name, locale);
	}

	public Option(String category, String name, NLSProvider nlsProvider) {
		super(category, name, nlsProvider);
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Object getRealValue() {
		return realValue;
	}

	/**
	 * A Double goes through StringUtil.doubleToString, null becomes "", and any other object uses
	 * toString.
	 */
	public String getStringRealValue() {
		String strRealValue = null;
		if (realValue instanceof Double) {
			strRealValue = StringUtil.doubleToString(((Double) realValue).doubleValue());
		} else {
			strRealValue = realValue != null ? realValue.toString() : "";
		}
		return strRealValue;
	}

	public void setRealValue(Object realValue) {
		this.realValue = realValue;
	}

	public String isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		// isSelected returns this text, so it can be pasted straight into an option tag, or is
		// empty when the option is not selected.
		this.selected = selected ? "selected=\"selected\"" : "";
	}

	/**
	 * Each element is cast to String, so any other type throws ClassCastException. Every option
	 * gets an empty id.
	 */
	public static List makeOptions(Collection strings, NLSProvider nlsProvider) {
		List options = new ArrayList();
		int index = 0;
		for (Iterator it = strings.iterator(); it.hasNext();) {
			String str = (String) it.next();
			Option opt = new Option("", str, nlsProvider);
			opt.setRealValue(str);
			opt.setIndex(index++);
			options.add(opt);
		}
		return options;
	}

	public static List makeOptions(Collection strings, Locale locale) {
		List options = new ArrayList();
		int index = 0;
		for (Iterator it = strings.iterator(); it.hasNext();) {
			String str = (String) it.next();
			// The string is used as both the id and the name.
			Option opt = new Option(str, str, locale);
			opt.setRealValue(str);
			opt.setIndex(index++);
			options.add(opt);
		}
		return options;
	}

	public static List makeOptions(Collection strings, String prefix, String suffix, Locale locale) {
		List options = new ArrayList();
		int index = 0;
		for (Iterator it = strings.iterator(); it.hasNext();) {
			// Spaces and colons are stripped only from the id. For example, prefix "a", suffix "b"
			// and element "10: 30" give the id "a_b_1030".
			String str = it.next().toString();
			String id = prefix + '_' + suffix + "_" + str.replaceAll(" ", "").replaceAll(":", "");
			Option opt = new Option(id, str, locale);
			opt.setRealValue(str);
			opt.setIndex(index++);
			options.add(opt);
		}
		return options;
	}

	public static List makeOptions(Collection strings, String prefix, Locale locale) {
		List options = new ArrayList();
		int index = 0;
		for (Iterator it = strings.iterator(); it.hasNext();) {
			String str = it.next().toString();
			// For example, prefix "p" and element "x y" give the id "p_xy".
			String id = prefix + '_' + str.replaceAll(" ", "").replaceAll(":", "");
			Option opt = new Option(id, str, locale);
			opt.setRealValue(str);
			opt.setIndex(index++);
			options.add(opt);
		}
		return options;
	}

	/**
	 * When realValue is null, a '?' text is returned unchanged.
	 */
	public String getValue() {
		String value = super.getValue();
		// values starting with '?' are replaced by the real value
		if (value != null && value.startsWith("?") && realValue != null) {
			value = realValue.toString();
		}
		return value;
	}
}
