package com.mirevo.web.beans;

import com.mirevo.web.Types;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The export formats (and printing) with their codes and default attributes.
 */
public final class FormatTypes {

	/**
	 * A format with its default attributes: each is a Property whose value is the index of the default in its
	 * enumeration set, or a plain text value when it has no enumeration.
	 */
	public static class Type extends Types.Type {

		private static final long serialVersionUID = 1L;

		private final Object[][] attributes;

		/**
		 * @param attributes rows of {name, default value, allowed values (String[] or null)}
		 */
		Type(int type, String name, Object[][] attributes) {
			super(type, name);
			this.attributes = attributes;
		}

		/**
		 * @return a new mutable map from attribute name to {@link Property}
		 */
		public Map getDefaultAttributes() {
			Map<String, Object> map = new LinkedHashMap<String, Object>();
			for (Object[] a : attributes) {
				PropertyImpl p = new PropertyImpl((String) a[0]);
				p.setValue((String) a[1]);
				p.setEnumerationSet(a[2] == null ? null : Arrays.asList((String[]) a[2]));
				map.put(p.getName(), p);
			}
			return map;
		}

		/**
		 * @return {"intType", "strType", "defaultAttributes": {name: property}}
		 */
		public JSONObject toJSONObject() {
			JSONObject json = new JSONObject().put("intType", intType()).put("strType", strType());
			return json.put("defaultAttributes", new JSONObject(getDefaultAttributes()));
		}
	}

	private static final String[] NO_YES = { "No", "Yes" };

	public static final Type PDF = new Type(1, "PDF", new Object[][] {
			{ "compatibility", "0", new String[] { "PDF 1.4", "PDF 1.5", "PDF 1.6" } },
			{ "encrypt_print_allow", "2", new String[] { "None", "Low resolution", "High resolution" } },
			{ "encrypt_change_allow", "0", new String[] { "None", "Insert, delete and rotate pages",
					"Fill in form fields and sign", "Comment, fill in form fields and sign", "All but extracting pages" } },
			{ "signature_method", "0", new String[] { "Certificate store", "Certificate file" } },
			{ "predefined_reason", "0", new String[] { "I am the author of this document", "I have reviewed this document",
					"I approve this document" } } });

	public static final Type HTML = new Type(2, "HTML", new Object[][] {
			{ "browser", "0", new String[] { "Any", "Internet Explorer", "Firefox" } },
			{ "over_flow_type", "0", new String[] { "Visible", "Hidden", "Scroll" } },
			{ "image_type", "0", new String[] { "PNG", "JPEG", "GIF" } } });

	public static final Type EXCEL = new Type(3, "EXCEL", new Object[][] {
			{ "b_word_wrap", "1", NO_YES },
			{ "i_ver", "0", new String[] { "Excel 97-2003", "Excel 2007" } } });

	public static final Type TEXT = new Type(4, "TEXT", new Object[][] {
			{ "delimiter_format", "0", new String[] { "Comma", "Tab", "Semicolon", "Space" } } });

	public static final Type RTF = new Type(5, "RTF", new Object[0][]);

	public static final Type XML = new Type(6, "XML", new Object[0][]);

	public static final Type PS = new Type(7, "PS", new Object[0][]);

	public static final Type PRINT = new Type(8, "PRINT", new Object[][] {
			{ "method", "0", new String[] { "Server", "Client" } },
			{ "job_name", "", null },
			{ "user_name", "", null } });

	private FormatTypes() {
	}

	/**
	 * @return the export formats (printing is not one of them)
	 */
	public static List getAllFormats() {
		return new ArrayList<Type>(Arrays.asList(PDF, HTML, EXCEL, TEXT, RTF, XML, PS));
	}
}
