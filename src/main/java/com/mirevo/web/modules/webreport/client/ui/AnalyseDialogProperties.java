/*
 * Loads dialog-properties.json into a static JSONObject once, when the class is initialised, and
 * serves per-panel property arrays from it by dialog, panel and UI key. A read or parse failure is
 * thrown as WRException from the static initializer. Because the initializer throws, the class
 * fails to initialise and cannot be used afterwards.
 */
package com.mirevo.web.modules.webreport.client.ui;

import com.mirevo.web.WRException;
import com.mirevo.web.util.Tools;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AnalyseDialogProperties {
    /**
     * Set only by the static initializer and then read by every lookup.
     */
    private static JSONObject dialogProperties;

    static {
        try {
            loadDialogProperties();
        } catch (IOException e) {
            throw new WRException(65537, e);
        }
    }

    private static void loadDialogProperties() throws IOException {
        InputStream is = null;
        BufferedReader br = null;
        try {
            is = Tools.getResourceAsStream("dialog-properties.json");
            br = new BufferedReader(new InputStreamReader(is));
            // Lines are joined without separators, which JSON parsing accepts because line breaks
            // between tokens are only whitespace.
            String line, json = "";
            while ((line = br.readLine()) != null) {
                json += line;
            }
            dialogProperties = new JSONObject(json);
        } catch (IOException e) {
            throw new WRException(65537, e);
        } catch (JSONException e) {
            throw new WRException(196609, e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                    if (br != null) {
                        br.close();
                    }
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * With org.json, a missing dialog, panel or key throws JSONException rather than returning
     * null.
     */
    public static JSONArray getPanelProperties(String dialogName, String panelName, String uiKey) throws JSONException {
        return dialogProperties.getJSONObject(dialogName).getJSONObject(panelName).getJSONArray(uiKey);
    }

}
