package com.mirevo.web.vfs;

import com.mirevo.web.util.Discardable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A node of the virtual file tree: a name under a parent, children by name, and attributes that cache objects.
 */
public abstract class VFile implements Discardable {

	private final String name;

	private VFile parent;

	private final LinkedHashMap<String, VFile> children = new LinkedHashMap<String, VFile>();

	private final HashMap<String, Object> attributes = new HashMap<String, Object>();

	/**
	 * Creates the node and puts it under parent (a root when parent is null), in place of a child of the same name.
	 */
	protected VFile(VFile parent, String name) {
		this.name = name;
		this.parent = parent;
		if (parent != null) {
			VFile old;
			synchronized (parent) {
				old = parent.children.put(name, this);
			}
			if (old != null) {
				old.parent = null;
				old.destroy();
			}
		}
	}

	public String getName() {
		return name;
	}

	/**
	 * @param path a child's name, a relative path "a/b", or an absolute path "/a/b" from the root (as getPath gives)
	 * @return the node, or null when there is none
	 */
	public VFile getFile(String path) {
		VFile f = this;
		if (path.startsWith("/")) {
			while (f.parent != null) {
				f = f.parent;
			}
		}
		for (String part : path.split("/")) {
			if (part.length() > 0) {
				synchronized (f) {
					f = f.children.get(part);
				}
				if (f == null) {
					return null;
				}
			}
		}
		return f;
	}

	/**
	 * @return the absolute path from the root: "/" for the root, else "/a/b"
	 */
	public String getPath() {
		if (parent == null) {
			return "/";
		}
		String p = parent.getPath();
		return p.endsWith("/") ? p + name : p + "/" + name;
	}

	public synchronized Object getAttribute(String key) {
		return attributes.get(key);
	}

	public synchronized void setAttribute(String key, Object value) {
		attributes.put(key, value);
	}

	/**
	 * Takes the node out of its parent and destroys its children.
	 */
	@Override
	public void destroy() {
		VFile p = parent;
		if (p != null) {
			synchronized (p) {
				p.children.remove(name, this);
			}
			parent = null;
		}
		ArrayList<VFile> list;
		synchronized (this) {
			list = new ArrayList<VFile>(children.values());
			attributes.clear();
		}
		for (VFile child : list) {
			child.destroy();
		}
	}
}
