package com.mirevo.web.util.template;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One node of the view tree of a rendering: the root, or a named region of the template. It holds the region's value,
 * repetitions, visibility and context values.
 */
public class ViewLogic {

	final Templates.Region region;

	final ViewLogic parent;

	final List<ViewLogic> children = new ArrayList<>();

	final Map<String, Object> context = new HashMap<>();

	/** The value that replaces the body, or null when unset. */
	String value;

	int iterations = 1;

	boolean iterated;

	boolean visible = true;

	ViewLogic(List<Object> nodes, Templates.Region region, ViewLogic parent) {
		this.region = region;
		this.parent = parent;
		for (Object n : nodes) {
			if (n instanceof Templates.Region) {
				Templates.Region r = (Templates.Region) n;
				children.add(new ViewLogic(r.body, r, this));
			}
		}
	}

	/**
	 * Returns the region of this name anywhere below this node, or null when the template has none.
	 */
	public ViewLogic getViewLogic(String name) {
		for (ViewLogic c : children) {
			if (c.region.name.equals(name)) {
				return c;
			}
			ViewLogic found = c.getViewLogic(name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Replaces the region's body with {@code String.valueOf(value)}, written unescaped.
	 */
	public void setValue(Object value) {
		this.value = String.valueOf(value);
	}

	/**
	 * Repeats the region's body n times; inside it a list reached by an expression yields the element of the current
	 * repetition.
	 */
	public void setIterations(int n) {
		iterations = n;
		iterated = true;
	}

	public void setVisible(boolean v) {
		visible = v;
	}

	public void putContextValue(String name, Object value) {
		context.put(name, value);
	}

	ViewLogic child(Templates.Region r) {
		for (ViewLogic c : children) {
			if (c.region == r) {
				return c;
			}
		}
		return null;
	}

	public void destroy() {
		for (ViewLogic c : children) {
			c.destroy();
		}
		children.clear();
		context.clear();
		value = null;
	}
}
