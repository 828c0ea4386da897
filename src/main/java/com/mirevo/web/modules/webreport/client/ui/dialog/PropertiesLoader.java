/*
 * Reads property name lists for report component types from resource files, one file per type, and
 * falls back to group.properties for an unknown type. Each non-comment line names one property.
 * Its first character is a marker that is dropped and can flag a parent, a child or an OLE control
 * property, and an optional leading "!" marks the property disabled. getPropertyList(type) returns
 * cached name arrays. getPropertyList(resourceName, componentName) rereads the file on each call
 * and builds PropertyImpl objects.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.util.Tools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Hashtable;

public class PropertiesLoader {

   public static String[] FORFIELDCELLLIST = new String[] {
   "padding-left",
   "padding-right",
   "padding-bottom",
   "padding-top",
   "Background",
   "HorizontalAlignment",
   "VerticalAlignment",
   };

   public static String[] FORGROUPCOMMONLIST = new String[] {
   "padding-left",
   "padding-right",
   "padding-bottom",
   "padding-top",
   "Background",
   "HorizontalAlignment",
   "VerticalAlignment",
   };

   public static String[] FORGROUPNAMECELLLIST = new String[] {
    "BorderWidth",
    "BorderColor",
    "RightLine",
    "LeftLine",
    "BottomLine",
    "TopLine",
    };

   public static String[] FORROWCELLLIST = new String[] {
   "RightLine",
   "LeftLine",
   "BottomLine",
   "TopLine",
   "Background",
   "BorderWidth",
   "BorderColor",
   };

   private static String FILE_SUFFIX = ".properties";

   public static String GROUP = "group";
   public static String GROUPNAME = "groupName";
   public static String GROUPNAMECELL = "groupNameCell";
   public static String BINDFIELD = "bindField";
   public static String BINDCELL = "bindCell";
   public static String HEADLABEL = "headerLabel";
   public static String HEADCELL = "headerCell";

   /**
    * TYPES and FILES are parallel arrays: the type at position i is read from the file at position
    * i. For example, headerLabel at position 5 maps to label.properties, not
    * headerLabel.properties.
    */
   public static String[] TYPES = new String[] {GROUP, GROUPNAME, GROUPNAMECELL, BINDFIELD, BINDCELL, HEADLABEL, HEADCELL};
   public static String[] FILES = new String[] {GROUP+FILE_SUFFIX, GROUPNAME+FILE_SUFFIX, GROUPNAMECELL+FILE_SUFFIX, BINDFIELD+FILE_SUFFIX, BINDCELL+FILE_SUFFIX, "label"+FILE_SUFFIX, "labelCell"+FILE_SUFFIX};

   /**
    * Maps a type to its parsed name array. The same array instance goes to every caller asking for
    * that type, so callers must not modify it.
    */
   private static Hashtable cache = new Hashtable();

   public static PropertyImpl[] getPropertyList(String resourceName, String componentName) {
      String fileName = "group.properties";
      // resourceName chooses the file. componentName is only stamped onto each property.
      int index = getIndex(resourceName, TYPES);
      if (index != -1)
         fileName = FILES[index];
      return readProperties(fileName, componentName);
   }

	private static PropertyImpl[] readProperties(String fileName, String resourceName) {
		ArrayList names = new ArrayList();
		InputStream in = null;
		BufferedReader reader = null;


		try {
			in = Tools.getResourceAsStream(fileName);
			reader = new BufferedReader(new InputStreamReader(in));


			String line;
			while((line = reader.readLine()) != null) {

				if(line.startsWith("*") || line.trim().length() == 0) {
					continue;
				}

                  boolean isDisable = false;
				// After "!" is removed, a name with none of the markers ~ ^ @ & gets "-"
				// prepended, so the substring(1) below drops that placeholder instead of the
				// name's first letter. For example, "!Width" becomes "-Width" with key "Width",
				// and "!^Font" keeps "^" and yields key "Font" with a parent flag.
				if(line.startsWith("!")) {
                     isDisable = true;
                     line = line.substring(1);
                     if (!line.startsWith("~") && !line.startsWith("^") && !line.startsWith("@") && !line.startsWith("&"))
                        line = "-" + line;
				}
				// The first character is always dropped, so an unflagged name needs a leading
				// character in the file. The markers are tested on line, not on key.
				String key = line.substring(1);
				PropertyImpl property = new PropertyImpl(key);
				property.setComponentName(resourceName);
                  property.setDisabled(isDisable);
                  if (line.startsWith("^"))
                     property.setParent("-");
                  else if (line.startsWith("@"))
                     property.setChild("-");
                  else if (line.startsWith("&"))
                     property.setIsOLEControlProperty(true);
				names.add(property);
			}
		} catch(IOException ioe){
			throw new WRException(65537, ioe);
		} finally {
			if(in != null) {
				try {
					in.close();
                     if(reader != null) {
                        reader.close();
                     }
				} catch(IOException ie) {
				}
			}

		}

		PropertyImpl[] returnValue = new PropertyImpl[names.size()];
		names.toArray(returnValue);
		return returnValue;
	}

   public static boolean isIn(String componentType, String[] list) {
      if (componentType == null || list == null)
         return false;
      int length = list.length;
      boolean result = false;

      // On a match, break search jumps past the final assignment. A loop that ends without a match
      // sets result to false. Comparison is exact and case-sensitive, and a null argument gives
      // false.
      search: {
         for(int i = 0; i < length; ++i) {
            String element = list[i];
            if(!componentType.equals(element)) {
               continue;
            }

            result = true;
            break search;
         }

         result = false;
      }
      return result;
   }

   /**
    * Returns the position of the first exact, case-sensitive match, so with duplicates the
    * earliest wins. Returns -1 when nothing matches or either argument is null.
    */
   public static int getIndex(String componentType, String[] list) {
      if (componentType == null || list == null)
         return -1;

      int result = -1;
      for (int i = 0; i < list.length; i++) {
         String element = list[i];
         if (componentType.equals(element)) {
            result = i;
            break;
         }
      }
      return result;
   }

	public static String[] getPropertyList(String type) {
      String[] returnValue = (String[])cache.get(type);

      if(returnValue == null) {

         String fileName = "group.properties";
         int index = getIndex(type, TYPES);
         if (index != -1)
            fileName = FILES[index];

         returnValue = readNames(fileName);

         cache.put(type, returnValue);
      }

      return returnValue;
	}

	/**
	 * Uses the same line rules as readProperties but keeps only the keys, so the disabled, parent,
	 * child and OLE flags are lost. An empty or comment-only file gives an empty array.
	 */
	private static String[] readNames(String fileName) {
		ArrayList names = new ArrayList();
		InputStream in = null;
		BufferedReader reader = null;


		try {
			in = Tools.getResourceAsStream(fileName);
			reader = new BufferedReader(new InputStreamReader(in));


			String line;
			while((line = reader.readLine()) != null) {
				if(line.startsWith("*") || line.trim().length() == 0) {
					continue;
				}
				if(line.startsWith("!")) {
                     line = line.substring(1);
                     if (!line.startsWith("~") && !line.startsWith("^") && !line.startsWith("@") && !line.startsWith("&"))
                        line = "-" + line;
				}
				String key = line.substring(1);
				names.add(key);
			}
		} catch(IOException ioe){
			throw new WRException(65537, ioe);
		} finally {
			if(in != null) {
				try {
					in.close();
                     if(reader != null) {
                        reader.close();
                     }
				} catch(IOException ie) {
				}
			}

		}

		String[] returnValue = new String[names.size()];
		names.toArray(returnValue);
		return returnValue;
	}

}
