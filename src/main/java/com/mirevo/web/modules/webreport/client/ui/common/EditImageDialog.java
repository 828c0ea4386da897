/*
 * Drives an insert-image dialog. The first refresh builds "insertimage_" elements, and every
 * refresh binds them. It then feeds the "imagelib" list from the action environment into the
 * "image" view logic. An empty library hides that logic; otherwise it repeats once per entry.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.List;

public class EditImageDialog extends BaseUIModel
{
    // prefix
    private String prefix = "insertimage_";
    private boolean initialized = false;

    // label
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

    public EditImageDialog(WRPTCActionEnv actionEnv) throws WRException
    {
        super(EditImageDialog.class.getName());
        super.init(actionEnv);
    }

    private void initialize()
    {
        if (initialized)
            return;
        buildUIElements(prefix, null, true);
        initialized = true;
    }

    public JSONObject getJSONData()
    {
        return null;
    }

    public void refresh() {
        initialize();
        bindsUIElements(true);

        ViewLogic logic = V.getViewLogic("image");
        if (logic != null)
        {
            // The environment value is cast straight to a raw List. A value of any other type
            // raises ClassCastException here.
            List imagelib = (List) env.get("imagelib");
            int size = imagelib.size();
            // Example: with 3 library images, the logic gets 3 iterations and the list is stored
            // under "image". With 0 images, the logic is hidden and no context value is set.
            if (size == 0)
            {
                logic.setVisible(false);
            }
            else
            {
                logic.setIterations(size);
                V.putContextValue("image", imagelib);
            }
        }
    }
}
