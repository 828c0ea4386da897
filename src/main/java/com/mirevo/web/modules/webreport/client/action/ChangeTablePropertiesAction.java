/*
 * Turns a batch of table property edits into one combined server action. doAction parses the
 * jrd_objdef property set and the jrd_comp component JSON. splitProperties then passes each
 * property to the subclass hook handleProperty, which may record a resize through handleResizeDef
 * or copy the property onto other components through addProperty; each property it claims is
 * removed from the source set. The resize data, the copies and the unclaimed properties are then
 * packed into a ChangeTableCombinePropertiesAction parameter and sent through WRS. The instance
 * fields carry this state between steps, so parsing, splitting, filling sizes and packing must run
 * in that order within one request.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionParameterImpl;
import com.mirevo.web.ActionResult;
import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.PropertiesDef;
import com.mirevo.web.beans.Property;
import com.mirevo.web.beans.PropertyImpl;
import com.mirevo.web.beans.ResizeDef;
import com.mirevo.web.client.Logger;
import org.json.JSONException;
import org.json.JSONObject;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public abstract class ChangeTablePropertiesAction extends WRPTCAbstractAction {

    /**
     * Property set parsed from jrd_objdef; after splitProperties it holds only the properties no
     * handler claimed.
     */
    private PropertiesDef sourceDef;
    /**
     * Properties to send: the per-component copies made by addProperty plus, later, every
     * unclaimed source property; created fresh in splitProperties.
     */
    private PropertiesDef resultDef;
    /**
     * Stays null unless some handled property needed a resize; whether it is null decides whether
     * resize parameters are sent.
     */
    private ResizeDef resizeDef;
    /**
     * Component of the last property seen by handleResizeDef, used as jrd_comp and for filling the
     * missing size.
     */
    private String componentName;

    /**
     * Parsed jrd_comp object; subclasses read cell name arrays from it.
     */
    protected JSONObject components;
    /**
     * Return codes for handleProperty: NONE leaves the property in sourceDef, while WH and OTHER
     * both mark it handled and remove it.
     */
    protected int NONE = 0;
    protected int WH = 1;
    protected int OTHER = 2;

    /**
     * Action name sent as the resizeAction parameter; subclasses may replace it in an instance
     * initializer.
     */
    String resizeAction = "ResizeComponentAction";

    protected String[] propNames;

    @Override
    public int doAction(ServletRequest req, ServletResponse res) {
        ActionParameterImpl actionParam;
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorMessage(res, e, locale);
        }

        // Both request parameters are required; a null or malformed value ends the request with an
        // error message before any server call.
        String s_propDef = (String) this.Aparam.getParameter("jrd_objdef");
        if (s_propDef == null) {
            WRException e = new WRException(524293, "The jrd_objdef can not be null.");
            Logger.logE(e);
            return writeErrorMessage(res, e, locale);
        } else {
            try {
                sourceDef  = PropertiesDef.parse(s_propDef);
            } catch (JSONException e) {
                WRException ex = new WRException(196610, e);
                Logger.logE(ex);
                return writeErrorMessage(res, ex, locale);
            }
        }

        s_propDef = (String) this.Aparam.getParameter("jrd_comp");
        if (s_propDef == null) {
            WRException e = new WRException(524293, "The jrd_compnement_name can not be null.");
            Logger.logE(e);
            return writeErrorMessage(res, e, locale);
        } else {
            try {
                components = new JSONObject(s_propDef);
            } catch (JSONException e) {
                WRException ex = new WRException(196610, e);
                Logger.logE(ex);
                return writeErrorMessage(res, ex, locale);
            }
        }

        // Must follow the parsing above, since handleProperty implementations read components and
        // sourceDef.
        splitProperties();

        actionParam = new ActionParameterImpl("ChangeTableCombinePropertiesAction");

        // Resize parameters are sent only when some property created resizeDef; the missing
        // dimension is first filled from the component's current size.
        if (resizeDef != null) {
            fillSizeDefaults(componentName);
            try {
                actionParam.setParameter("bindCell", new JSONObject(components.optString("componentName")).getString("bindCell"));
            } catch (JSONException e) {
            }
            actionParam.setParameter("jrd_comp", componentName);
            try {
                actionParam.setParameter("resizeAction", resizeAction);
                actionParam.setParameter("resizeDef", resizeDef.toJSONObject().toString());
            } catch (JSONException e) {
                WRException ex = new WRException(196609, e);
                Logger.logE(ex);
                return writeErrorMessage(res, ex, locale);
            }
        }

        // Unclaimed properties join the copies so that a single server action applies both.
        Property property;
        for (Iterator it = sourceDef.getAllProperties().iterator(); it.hasNext(); ) {
            property = (Property) it.next();
            resultDef.addProperty(property);
        }

        // jrd_objdef is left out when nothing remains to change, for example when every property
        // was a resize, since resizes never enter resultDef.
        if (resultDef.getAllProperties().size() > 0) {
            try {
                actionParam.setParameter("jrd_objdef", resultDef.toJSONObject().toString());
            } catch (JSONException e) {
                WRException ex = new WRException(196609, e);
                Logger.logE(ex);
                return writeErrorMessage(res, ex, locale);
            }
        }

        ActionResult actionResult;
        try {
            actionResult = WRS.doAction(tid, channel_id, actionParam);
        } catch (RuntimeException e) {
            WRException ex = new WRException(131074, e);
            Logger.logE(ex);
            return writeErrorMessage(res, ex, locale);
        }

        // A failed result is thrown instead of being written as an error message.
        if (!actionResult.isOK()) {
            throw actionResult.getException();
        }

        return writeResultMessage(res, actionResult, locale);
    }

    /**
     * Builds a new resultDef, then offers each source property to handleProperty; names are
     * collected and removed only after the loop, so sourceDef is not changed while its name
     * iterator is in use.
     */
    private void splitProperties() {
        resultDef = new PropertiesDef();
        Iterator iterator = sourceDef.getAllPropertyNames();
        ArrayList list = new ArrayList();
        while (iterator.hasNext()) {
            String name = (String) iterator.next();
            Property property = sourceDef.get(name);
            int type = handleProperty(property);
            if (type != NONE) {
                list.add(name);
            }
        }

        String name;
        for (Iterator it = list.iterator(); it.hasNext();) {
            name = (String) it.next();
            sourceDef.removeProperty(name);
        }
    }

    /**
     * Subclass hook that classifies one property and may record a resize or add copies; it returns
     * NONE, WH or OTHER.
     */
    abstract int handleProperty(Property property);

    /**
     * Adds a copy of prop bound to componentName, built by a JSON round trip into a new
     * PropertyImpl; a null or empty name adds nothing. It requires resultDef, which
     * splitProperties creates.
     */
    protected void addProperty(Property prop, String componentName) throws JSONException {
        if ((componentName != null) && (componentName.length() > 0)) {
            Property property = PropertyImpl.parse(prop.toJSONObject());
            ((PropertyImpl) property).setComponentName(componentName);
            resultDef.addProperty(property);
        }
    }

    /**
     * Records a new size for the property's component. The first call creates resizeDef with
     * increase set to true, and each call asks the server for the property's current value on that
     * component. Width fills the horizontal size and original size, and any other name fills the
     * vertical pair. Both values are converted from inches to pixels, so the request value and the
     * server value must parse as doubles.
     */
    protected void handleResizeDef(Property property) {
        String field = property.getName();
        componentName = property.getComponentName();
        if (resizeDef == null) {
            resizeDef = new ResizeDef();
            resizeDef.setIncrease("true");
        }

        Result result = WRS.getComponentProperties(tid, channel_id, null, property.getComponentName(), new PropertyImpl(field));
        if (!result.isOK()) {
            throw result.getException();
        }

        String value;
        Property sourceProperty;
        for (Iterator it = ((Collection) result.getResultObject()).iterator(); it.hasNext(); ) {
            sourceProperty = (Property) it.next();
            if (field.equals("Width")) {
                value = String.valueOf(Unit.convertInchToPixel(Double.valueOf(property.getStringValue()).doubleValue()));
                resizeDef.setSize(value);
                value = String.valueOf(Unit.convertInchToPixel(Double.valueOf(sourceProperty.getStringValue()).doubleValue()));
                resizeDef.setOriginalSize(value);
            } else {
                value = String.valueOf(Unit.convertInchToPixel(Double.valueOf(property.getStringValue()).doubleValue()));
                resizeDef.setVerticalSize(value);
                value = String.valueOf(Unit.convertInchToPixel(Double.valueOf(sourceProperty.getStringValue()).doubleValue()));
                resizeDef.setOriVerSize(value);
            }
        }
    }

    /**
     * Fills at most one missing dimension from the component's current value, using it for both
     * the new and the original size so that dimension stays unchanged. If neither dimension is
     * set, only Width is filled; if both are set, no server call is made.
     */
    private void fillSizeDefaults(String componentName) {
        String field = null;
        if (resizeDef.getSize() == null) {
            field = "Width";
        } else if (resizeDef.getVerticalSize() == null) {
            field = "Height";
        }

        if (field != null) {
            Result result = WRS.getComponentProperties(tid, channel_id, null, componentName, new PropertyImpl(field));
            if (!result.isOK()) {
                throw result.getException();
            }
            for (Iterator it = ((Collection) result.getResultObject()).iterator(); it.hasNext(); ) {
                Property sourceProperty = (Property) it.next();
                String value = String.valueOf(Unit.convertInchToPixel(Double.valueOf(sourceProperty.getStringValue()).doubleValue()));
                if (field.equals("Height")) {
                    resizeDef.setOriVerSize(value);
                    resizeDef.setVerticalSize(value);
                } else {
                    resizeDef.setOriginalSize(value);
                    resizeDef.setSize(value);
                }
            }
        }
    }
}
