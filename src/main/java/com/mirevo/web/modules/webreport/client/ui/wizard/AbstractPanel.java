/*
 * Base for wizard panels that keeps the panel's identity and localization in one BaseUIElement,
 * whose id is "wz_" plus the panel name, and forwards the identity and key-value accessors to it.
 * init must run before the panel is used, since it stores the action environment and copies the
 * report window's NLS provider onto the element.
 */
package com.mirevo.web.modules.webreport.client.ui.wizard;

import com.mirevo.web.WRException;
import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIElement;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;

public abstract class AbstractPanel extends BaseUIModel implements WizzardPanel
{
    private BaseUIElement element;

    public AbstractPanel(String name, String classId) throws WRException {
        super(classId);
        element = new BaseUIElement("wz_"+name,name);
    }

    public final String getId() {
        return element.getId();
    }

    public final String getName() {
        return element.getName();
    }

    public final String getValue() {
        return element.getValue();
    }

    public final String getDescs() {
        return element.getDescs();
    }

    public final String get(String key) {
        return element.get(key);
    }

    public final void put(String key,String value) {
        element.put(key,value);
    }

    public void init(WRPTCActionEnv env) {
        this.env = env;
        element.setNLSProvider(env.getReportWindow().getNLSProvider());
    }
    
    public NLSProvider getNLSProvider() {
        return element.getNLSProvider();
    }

    public void setNLSProvider(NLSProvider nlsProvider) {
        element.setNLSProvider(nlsProvider);
    }
    
    public int getPanelType() {
        return -1;
    }
    
    /**
     * After this the element is null, so the delegating accessors must not be called again.
     */
    public void destroy() {
        super.destroy();
        element.destroy();
        element = null;
    }
}
