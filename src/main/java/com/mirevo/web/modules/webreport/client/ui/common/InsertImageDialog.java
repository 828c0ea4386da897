/*
 * Prepares the image-insertion dialog. Each refresh builds its elements once, binds them, and
 * fills two views from the configured upload file types. The image library list taken from env is
 * narrowed to the entries whose file suffix appears in those types. An empty result hides the
 * "image" view; otherwise its iteration count and context value are set. The same JSON text of
 * types is then written to the "uploadTypes" view.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.RName;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.util.FileUtil;
import org.json.JSONArray;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;

public class InsertImageDialog extends BaseUIModel {
    private String prefix = "insertimage_";
    /**
     * Set only after the first build, so later refreshes skip building and only rebind.
     */
    private boolean built = false;

    public Label labInsert;
    public Label labLocal;
    public Label labUrl;
    public Label labLib;
    public Label labFileName;
    public Label labSupportTypes;
    public Label labFileUrl;
    public Label labMyimg;
    public Label labPreview;
    public Label labBrowse;

    public InsertImageDialog(WRPTCActionEnv env) throws WRException {
        super(InsertImageDialog.class.getName());
        super.init(env);
    }

    private void buildUI() {
        if (this.built) {
            return;
        }
        this.buildUIElements(prefix, null, true);
        this.built = true;
    }

    @Override
    public JSONObject getJSONData() {
        return null;
    }

    @Override
    public void refresh() {
        // The build must come before binding; after the first call it returns at once.
        this.buildUI();
        this.bindsUIElements(true);

        ViewLogic vl = V.getViewLogic("image");
        // Built before the view check because the "uploadTypes" view below needs the same array
        // even when the "image" view is absent.
        JSONArray ulTypes = this.buildUploadTypes();
        if (vl != null) {
            List imageLib = (List) env.get("imagelib");
            List images = this.filterByType(imageLib, ulTypes.toString());
            int size = images.size();
            if (size == 0) {
                // No matching images means the view is hidden rather than given zero iterations.
                vl.setVisible(false);
            } else {
                vl.setIterations(size);
                V.putContextValue("image", images);
            }
        }

        vl = V.getViewLogic("uploadTypes");
        if (vl != null) {
            vl.setValue(ulTypes.toString());
        }
    }

    private JSONArray buildUploadTypes() {
        JSONArray jsonArray = new JSONArray();
        String[] uploadFileTypes = WRPTClientContext.getUploadFileTypes();
        for (String uploadType : uploadFileTypes) {
            jsonArray.put(uploadType);
        }
        return jsonArray;
    }

    /**
     * Keeps the RName entries whose suffix, with its first character dropped, occurs anywhere in
     * the JSON text of types, preserving library order. With types png and jpg the text is
     * ["png","jpg"], so a name ending in ".jpg" gives "jpg", indexOf finds it at a position above
     * -1, and the entry is kept.
     */
    private List filterByType(List imageLib, String ulTypes) {
        List images = new ArrayList();
        int size = imageLib.size();
        for (int i = 0; i < size; i++) {
            RName rn = (RName) imageLib.get(i);
            String suffix = FileUtil.getFileSuffix(rn.getName()).substring(1);
            if (ulTypes.indexOf(suffix) > -1) {
                images.add(rn);
            }
        }
        return images;
    }
}
