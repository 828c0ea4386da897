/*
 * Builds one node of a resource or data-source tree through setters and child insertion, then
 * serializes the node and everything below it to JSON. Type and name are fixed at construction,
 * while the other attributes and the children can change until serialization. Children keep their
 * insertion order, which is the order of the JSON "children" array.
 */
package com.mirevo.web.beans;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A tree node that is built up by setters and {@link #insertChild(JNode)}.
 */
public class JNodeImpl implements JNode {

	private static final long serialVersionUID = 1L;

	private final int type;

	private final String name;

	private String dispName;

	private String instName;

	private String queryName;

	private String dataSourceName;

	/**
	 * An unset value stays 0, which differs from the -1 that the setter documents for a node
	 * without data.
	 */
	private int dataSourceType;

	private final ArrayList<JNode> children = new ArrayList<JNode>();

	public JNodeImpl(int type, String name) {
		this.type = type;
		this.name = name;
	}

	@Override
	public Collection getChildren() {
		// Returns the live list, not a copy, so changes made through it change this node and its
		// JSON.
		return children;
	}

	public void insertChild(JNode child) {
		children.add(child);
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public int getType() {
		return type;
	}

	public void setDispName(String dispName) {
		this.dispName = dispName;
	}

	@Override
	public String getInstName() {
		return instName;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	@Override
	public String getQueryName() {
		return queryName;
	}

	public void setQueryName(String queryName) {
		this.queryName = queryName;
	}

	@Override
	public String getDataSourceName() {
		return dataSourceName;
	}

	public void setDataSourceName(String dataSourceName) {
		this.dataSourceName = dataSourceName;
	}

	/**
	 * @param dataSourceType the data source kind, or -1 for a node without data
	 */
	public void setDataSourceType(int dataSourceType) {
		this.dataSourceType = dataSourceType;
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject json = new JSONObject();
		// putOpt skips null values, so unset string attributes are left out of the JSON rather
		// than written as null; type and dataSourceType are always written.
		json.put("type", type);
		json.putOpt("name", name);
		json.putOpt("dispName", dispName);
		json.putOpt("instName", instName);
		json.putOpt("queryName", queryName);
		json.putOpt("dataSourceName", dataSourceName);
		json.put("dataSourceType", dataSourceType);
		JSONArray array = new JSONArray();
		// Each child serializes itself in turn, so the whole subtree is built depth-first, and a
		// JSONException from any descendant propagates to the caller.
		for (JNode child : children) {
			array.put(child.toJSONObject());
		}
		json.put("children", array);
		return json;
	}

	/**
	 * Returns the JSON text of the tree below this node.
	 */
	@Override
	public String toString() {
		try {
			return toJSONObject().toString();
		} catch (Exception e) {
			// If serialization throws, toString falls back to the default Object form, so the
			// failure does not escape.
			return getClass().getName() + '@' + Integer.toHexString(hashCode());
		}
	}
}
