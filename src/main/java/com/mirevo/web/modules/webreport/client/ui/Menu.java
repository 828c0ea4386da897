/*
 * Models one menu entry, either a named entry holding a list of sub-menus or a separator made by
 * the no-argument constructor. toJSONObject serializes it as a small object: the id always, and
 * the text and tip only for non-separators.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.modules.webreport.client.NLSProvider;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedList;
import java.util.List;

public final class Menu extends BaseUIElement {
	private boolean separator = false;
	private List subMenus;
	
	public Menu(String id, String name, NLSProvider nlsProvider) {
		super(id, name, nlsProvider);
		subMenus = new LinkedList();
	}
	
	/**
	 * A separator never gets a sub-menu list, so getSubMenus returns null for it.
	 */
	public Menu() {
		super("", "__SEPARATOR__");
		this.separator = true;
	}
	
	public boolean isSeparator() {
		return separator;
	}
	
	public List getSubMenus() {
		return subMenus;
	}
	
	public void addSubMenu(Menu subMenu){
		if(subMenu==null)
			return;
		subMenus.add(subMenu);
	}
	
    public String toString(){
    	return this.toJSONObject().toString();
    }
    
    public JSONObject toJSONObject(){
    	JSONObject o = new JSONObject();
		try {
			// The JSON "id" takes the element name, not getId().
			o.put("id", this.getName());
			if(!separator){
				o.put("text", this.getValue());
				o.put("tip", this.getDescs());
			}
		} catch (JSONException e) {
			// A JSONException is only printed, and the partly filled object is still returned.
			e.printStackTrace();
		}
		
    	return o;
    }
}
