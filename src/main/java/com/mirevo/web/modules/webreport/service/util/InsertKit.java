/*
 * Inserts a chart, crosstab, table or map, described by a component definition, into a named data
 * container of the current report. InsertObject reads its inputs from a Properties map keyed
 * "jrd_…". It creates and registers a fresh data set when enough source names are known and
 * attaches an optional filter to it. It then builds the engine object through
 * createComponentObject and places it before the container's page end. For charts, fitCellSize
 * writes a target size back into the same map as jrd_w and jrd_h, and resizeChart reads it
 * straight after.
 */
package com.mirevo.web.modules.webreport.service.util;

import chart.ChartDefinition;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.ChartDef;
import com.mirevo.web.beans.ComponentDef;
import com.mirevo.web.beans.CrosstabDef;
import com.mirevo.web.beans.FontDef;
import com.mirevo.web.beans.GMapDef;
import com.mirevo.web.beans.LabelDef;
import com.mirevo.web.beans.SecurityDef;
import com.mirevo.web.beans.TableDef;
import com.mirevo.web.modules.component.service.util.ComponentKit;
import com.mirevo.web.modules.component.service.util.DataKit;
import com.mirevo.web.modules.component.service.util.TemplateKit;
import com.mirevo.web.service.Logger;

import guitools.toolkit.Unit;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jet.css.JCSSException;
import jet.dataengine.api.expression.ConditionException;
import jet.dataengine.api.expression.IExpression;
import jet.naming.EnumerationConstant;
import jet.report.JRObjectTemplate;
import jet.report.JetRptCTCrossTab;
import jet.report.JetRptDataContainer;
import jet.report.JetRptObject;
import jet.report.JetRptPageEnd;
import jet.report.JetRptTitleTextField;
import jet.report.chart.JetRptChartLegend;
import jet.report.chart.JetRptChartPlatform;
import jet.report.onTheFlyFormula.Scope;
import jet.report.table.JetRptNewTable;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.builder.AddDataSetActionBuilder;
import jet.reportLogic.builder.ApplyCSSStyleActionBuilder;
import jet.reportLogic.builder.CreateChartActionBuilder;
import jet.reportLogic.builder.CreateCrossTabActionBuilder;
import jet.reportLogic.builder.CreateDataSetActionBuilder;
import jet.reportLogic.builder.CreateTableActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.objectInfo.CrosstableInfo;
import jet.reportLogic.objectInfo.DisplayFieldInfo;
import jet.reportLogic.objectInfo.GMapInfo;
import jet.reportLogic.objectInfo.GroupInfo;
import jet.reportLogic.objectInfo.IExpressionInfo;
import jet.reportLogic.objectInfo.TableInfo;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.DataSet;
import jet.reportset.JetRptDataSet;
import jet.reportset.JetRptReport;
import jet.reportset.JetRptReportSet;

public final class InsertKit {
    public static final String SINSNAME = "instName";
    /**
     * Largest chart size in report units, taken from 500 by 335 pixels; fitCellSize keeps charts
     * at this width-to-height ratio.
     */
    static final int MAX_WIDTH = Unit.convertPixelToUnit(500);
    static final int MAX_HEIGHT = Unit.convertPixelToUnit(335);

    /**
     * Returns false when jrd_comp does not name a data container or no object can be built for the
     * definition, otherwise true once the object is inserted. The map is also an output: for
     * charts, jrd_w and jrd_h are overwritten with the fitted size.
     */
    public static boolean InsertObject(JetRptReportSet reportSet, Properties prop) throws WRException {
        JetRptReport report = reportSet.getCurReport();
        String location = (String) prop.get("jrd_comp");
        JetRptObject container = (JetRptObject) report.nameToObject(location);

        // The instanceof test is also false for a null lookup, so an unknown location name returns
        // false instead of throwing.
        if (!(container instanceof JetRptDataContainer)) {
            if (Logger.I) {
                Logger.logI("Cannot insert object into " + location);
            }
            return false;
        }

        ComponentDef component = (ComponentDef) prop.get("jrd_objdef");
        // Null when the catalog or any of the definition's source, query or business names is
        // missing; createComponentObject then makes the object inherit its container's data set.
        JetRptDataSet dataSet = (JetRptDataSet) createDataSet(reportSet, prop);

        Scope scope = DataKit.buildBusinessScope(reportSet.getUniverse(), report,
                component.getDataSourceName(), component.getQueryName(), component.getBusinessName(), 2);

        // A filter that the data set rejects is only logged, and the object is still inserted
        // without it. Without a new data set there is none to filter.
        IExpression filter = (IExpression) prop.get("jrd_exp");
        if (filter != null && dataSet != null) {
            IExpressionInfo filterInfo = new IExpressionInfo();
            filterInfo.setIExp(filter);
            try {
                dataSet.setPreIExpression(filterInfo);
            } catch (ConditionException e) {
                if (Logger.I) {
                    Logger.logI("Cannot set BV filter:: IExpression is " + filter + " : dataSet is " + dataSet);
                }
            }
        }
        JetRptObject obj = createComponentObject(component, dataSet, scope);
        if (obj == null) {
            if (Logger.I) {
                Logger.logI("Cannot generate JetRptTemplate according to ComponentDef ::" + component);
            }
            return false;
        }
        // The object goes in at the index of the container's page-end child, so it lands before
        // it; -1 is passed when there is no page end.
        JetRptPageEnd pageEnd = findPageEnd(container);
        int pos = -1;
        if (pageEnd != null) {
            pos = pageEnd.getIndexInChildren();
        }
        // Missing coordinates default to 0; a non-numeric value throws NumberFormatException.
        int x = Integer.parseInt(prop.getProperty("jrd_x", "0"));
        int y = Integer.parseInt(prop.getProperty("jrd_y", "0"));
        JetRptObject toObj = (JetRptObject) report.nameToObject(location);
        Vector objs = new Vector<>();
        objs.add(obj);
        new InsertOtherObjectActionBuilder(report, toObj, objs, pos, x, y, false, false, false).build().doAction();
        String objClass = obj.getClass().getSimpleName();
        // Matches the exact simple class name, so only the chart branch of createComponentObject
        // leads into this block.
        if (objClass.equals("JetRptChartPlatform")) {
            String css = component.getStyle();
            if (css != null) {
                Vector objects = new Vector<>();
                objects.add(obj);
                try {
                    new ApplyCSSStyleActionBuilder(report, objects, css, false).build();
                } catch (JCSSException e) {
                    if (Logger.I) {
                        Logger.logI("Cannot apply style::" + css);
                    }
                }
            }
            // Charts may only be inserted into a tabular cell; any other container makes this cast
            // throw ClassCastException.
            JetRptTabularCell cell = (JetRptTabularCell) toObj;
            fitCellSize(cell, prop);
            // fitCellSize has just stored both keys, so these are the fitted values, not
            // caller-supplied ones, and the null check passes.
            String width = (String) prop.get("jrd_w");
            String height = (String) prop.get("jrd_h");
            if (width != null && height != null) {
                resizeChart((JetRptChartPlatform) obj, Integer.parseInt(width), Integer.parseInt(height));
            }
        }
        // Records the instance name the engine gave the title object in the label definition, so
        // the definition refers to the inserted title.
        LabelDef title = component.getTitle();
        JetRptTitleTextField titleField = ((JetRptDataContainer) obj).getTitleObject();
        if (titleField != null) {
            title.setInstName(titleField.getInstName());
        }
        return true;
    }

    /**
     * Chooses the builder by the definition's simple class name, ignoring case. Each branch binds
     * the object to the given data set instead of an inherited one, or to an inherited one when
     * there is none.
     */
    private static JetRptObject createComponentObject(ComponentDef component, JetRptDataSet dataSet, Scope scope) throws WRException {
        // A title whose label is null or has blank text yields null here, and the object is then
        // built without a title.
        JetRptObject obj = null;
        String objClass = component.getClass().getSimpleName();
        DisplayFieldInfo title = getComponentTitle(component.getTitle());
        if (title != null) {
            title.getProperties().put("position", "static");
        }
        // A definition class matching none of the four names leaves obj null, which InsertObject
        // reports as a failure.
        if (objClass.equalsIgnoreCase("CrosstabDef")) {
            CrosstabDef crosstab = (CrosstabDef) component;
            CrosstableInfo info = ComponentDef2EngineInfo.getCrosstableInfo(crosstab, null);
            info.setDataSet(dataSet);
            info.setInheritDataSet(dataSet == null);

            CreateCrossTabActionBuilder actionBuilder = new CreateCrossTabActionBuilder(info, title);
            obj = (JetRptCTCrossTab) actionBuilder.build().doAction().get(0);
        } else if (objClass.equalsIgnoreCase("ChartDef")) {
            ChartDef chart = (ChartDef) component;
            ChartDefinition chartDef = ComponentDef2EngineInfo.getChartDefinition(chart, null);
            GroupInfo category = ComponentDef2EngineInfo.getGroupInfo(chart.getCategory());
            GroupInfo series = ComponentDef2EngineInfo.getGroupInfo(chart.getSeries());
            GroupInfo motion = ComponentDef2EngineInfo.getGroupInfo(chart.getMotionFiled());
            CreateChartActionBuilder actionBuilder = new CreateChartActionBuilder(chartDef, category, series, motion, title, null, false);
            obj = (JetRptObject) actionBuilder.build().doAction().get(0);
            JetRptChartPlatform chartPlatform = (JetRptChartPlatform) obj;
            // The chart builder takes no data set, so it is attached to the platform after
            // creation; the inherit flag is set exactly when there is none.
            chartPlatform.dataSet.setObject(dataSet);
            chartPlatform.dataInherit.set(dataSet == null);
            chartPlatform.styleInherit.set(chart.isInheritStyle());
            String css = chart.getStyle();
            if (css != null) {
                Vector objects = new Vector<>();
                objects.add(chartPlatform);
                ComponentKit.applyCSSStyle(null, objects, css);
            }
            // Resets the paper to its defaults after the style has been applied.
            chartPlatform.getPaper().resetDefault(chartPlatform);
            JetRptChartLegend chartLegend = chartPlatform.getLegend();
            if (chartLegend != null) {
                chartLegend.iNX = -1;
                chartLegend.iNY = -1;
                chartLegend.iNHeight = -1;
                chartLegend.iNWidth = -1;
            }
        } else if (objClass.equalsIgnoreCase("TableDef")) {
            TableDef table = (TableDef) component;
            TableInfo info = ComponentDef2EngineInfo.getTableInfo(table, scope, null);
            info.setDataSet(dataSet);
            info.setInheritDataSet(dataSet == null);

            CreateTableActionBuilder builder = new CreateTableActionBuilder(info, title);
            obj = (JetRptNewTable) builder.build().doAction().get(0);
        } else if (objClass.equalsIgnoreCase("GMapDef")) {
            GMapDef gmap = (GMapDef) component;
            GMapInfo info = ComponentDef2EngineInfo.getGMapInfo(gmap, scope, null);
            // The map info takes the inherit flag and the data set in one call, with the same rule
            // as the other branches.
            info.setUsedDataSet(dataSet == null, dataSet);
            obj = ObjectLogicFactory.getGMapLogic().createGMap(info);
        }
        if (obj != null) {
            // Every built object is positioned static, as its title is.
            obj.nameToProperty("position").set("static");
        }
        return obj;
    }

    /**
     * Looks only at direct children and returns the first page end found, or null when there is
     * none; deeper levels are not searched.
     */
    private static JetRptPageEnd findPageEnd(JetRptObject obj) {
        Vector children = obj.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object child = children.elementAt(i);
            if (child instanceof JetRptPageEnd) {
                return (JetRptPageEnd) child;
            }
        }
        return null;
    }

    /**
     * Returns null when the label is null, has no value array, or its first value is blank. A
     * non-null value array must hold at least one element. Width or height of -1 falls back to
     * 6000 or 1037 units: a title with width -1 and height 200 gets 6000 by 200.
     */
    public static DisplayFieldInfo getComponentTitle(LabelDef title) {
        if (title == null) {
            return null;
        } else {
            Object[] realValues = title.getRealValue();
            String realValue = (realValues != null) ? (String) realValues[0] : null;
            if ((realValue == null) || (realValue.trim().length() == 0)) {
                return null;
            }
            int titleWidth = title.getWidth();
            int titleHeight = title.getHeight();
            if (titleWidth == -1) {
                titleWidth = 6000;
            }
            if (titleHeight == -1) {
                titleHeight = 1037;
            }
            DisplayFieldInfo dfi = new DisplayFieldInfo(null, null, realValue, null, titleWidth, titleHeight, 0, 0);
            dfi.setFieldType(DisplayFieldInfo.TITLE);
            Hashtable properties = dfi.getProperties();

            FontDef fontDef = title.getFontDef();
            properties.put("FontFace", fontDef.getFontName());
            // The font size is stored in report units, converted from the definition's points.
            properties.put("FontSize", String.valueOf(TemplateKit.Point2Unit(fontDef.getFontSize())));
            properties.put("Bold", String.valueOf(fontDef.isFontBold()));
            properties.put("Italic", String.valueOf(fontDef.isFontItalic()));
            properties.put("StrikeOut", String.valueOf(fontDef.isFontStrikeOut()));
            properties.put("Underline", String.valueOf(fontDef.isFontUnderLine()));
            properties.put("Foreground", String.valueOf(fontDef.getFontColor()));

            int color = title.getBackColor();
            // A back color of 0 is written as Transparent; any other value is written as its
            // decimal string.
            properties.put("Background", (color == 0) ? "Transparent" : String.valueOf(color));
            // Both alignments index the engine's name arrays, so they must be valid indexes there
            // or this throws.
            properties.put("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[title.getHorizontalAlignment()]);
            properties.put("VerticalAlignment", EnumerationConstant.ALIGNMENT_VER_STR_NAMES[title.getVerticalAlignment()]);
            properties.put("position", "static");
            dfi.setProperties(properties);
            return dfi;
        }

    }

    /**
     * The inner size is the cell size minus both borders and both paddings on each axis, capped at
     * MAX_WIDTH and MAX_HEIGHT. One side is then shrunk to match their ratio. Example: inner width
     * MAX_WIDTH and inner height MAX_HEIGHT/2 give a ratio twice maxRatio, so width becomes height
     * × maxRatio = MAX_WIDTH/2, and the result is MAX_WIDTH/2 by MAX_HEIGHT/2.
     */
    private static void fitCellSize(JetRptTabularCell cell, Properties prop) {
        int iWidth = cell.width.getUnit() - cell.leftBorderWidth.getUnit() - cell.rightBorderWidth.getUnit()
                 - cell.leftPadding.getUnit() - cell.rightPadding.getUnit();
        int iHeight = cell.height.getUnit() - cell.topBorderWidth.getUnit() - cell.bottomBorderWidth.getUnit()
                 - cell.topPadding.getUnit() - cell.bottomPadding.getUnit();
        int width = (iWidth > MAX_WIDTH) ? MAX_WIDTH : iWidth;
        int height = (iHeight > MAX_HEIGHT) ? MAX_HEIGHT : iHeight;
        // A zero height makes the ratio infinite, or NaN when the width is also zero; both take
        // the else branch, giving width 0.
        double ratio = (double) width / (double) height;
        double maxRatio = (double) MAX_WIDTH / (double) MAX_HEIGHT;

        // shrink one side so the size keeps the default aspect ratio
        if (ratio < maxRatio) {
            height = (int) (width / maxRatio);
        } else {
            width = (int) (height * maxRatio);
        }

        prop.setProperty("jrd_w", Integer.toString(width));
        prop.setProperty("jrd_h", Integer.toString(height));
    }

    /**
     * Scales each template child by the ratio of the new to the old platform size, then resizes
     * the platform itself. Example: a platform 1000 units wide resized to 500 gives factor 0.5, so
     * a 400-unit-wide child becomes 200. Children that are not templates keep their size.
     */
    private static void resizeChart(JetRptChartPlatform platform, int width, int height) {
        Vector children = platform.getChildren();
        double widthFactor = (double) width / (double) platform.width.getUnit();
        double heightFactor = (double) height / (double) platform.height.getUnit();
        JRObjectTemplate obj;
        int w, h;
        for (int i = 0; i < children.size(); i++) {
            if (!(children.get(i) instanceof JRObjectTemplate)) {
                continue;
            }
            obj = (JRObjectTemplate) children.get(i);
            w = obj.width.getUnit();
            h = obj.height.getUnit();
            // A factor of exactly 1 leaves that side as it is; a negative factor is used by its
            // absolute value.
            if (widthFactor != 1) {
                w = (int) ((widthFactor < 0) ? obj.width.getUnit() * (-widthFactor) : obj.width.getUnit() * widthFactor);
            }
            if (heightFactor != 1) {
                h = (int) ((heightFactor < 0) ? obj.height.getUnit() * (-heightFactor) : obj.height.getUnit() * heightFactor);
            }
            // resize takes pixels, so the scaled unit sizes are converted first.
            obj.resize(Unit.convertUnitToPixel(w), Unit.convertUnitToPixel(h));
        }

        platform.resize(Unit.convertUnitToPixel(width), Unit.convertUnitToPixel(height));
    }

    /**
     * Builds a data set from the catalog in jrd_catalog and the definition's source, query and
     * business names plus its source type, and returns null when any of the first four is null.
     * The source type is not checked.
     */
    private static DataSet createDataSet(JetRptReportSet reportSet, Properties prop) {
        ComponentDef component = (ComponentDef) prop.get("jrd_objdef");
        String[] dsi = new String[5];
        dsi[0] = (String) prop.get("jrd_catalog");
        dsi[1] = component.getDataSourceName();
        dsi[2] = component.getQueryName();
        dsi[3] = component.getBusinessName();
        dsi[4] = String.valueOf(component.getDataSourceType());
        if (dsi[0] == null || dsi[1] == null || dsi[2] == null || dsi[3] == null) {
            return null;
        }
        // Picks the first unused name in the sequence dataset1, dataset2, …; with dataset1 and
        // dataset2 taken, it returns dataset3.
        String dsName = "dataset1";
        for (int i = 2; reportSet.getDataSet(dsName) != null; i++) {
            dsName = "dataset" + i;
        }

        // Without a security definition the data set is created with a null policy name.
        SecurityDef security = component.getSecurityDef();
        String policyName = null;
        if (security != null) {
            policyName = security.getPolicyName();
        }
        JetRptDataSet dataSet = (JetRptDataSet) new CreateDataSetActionBuilder(1, dsi, policyName).build().doAction().get(0);
        // Only a data set that was actually built is named and added to the report set, so the
        // returned one is already registered.
        if (dataSet != null) {
            dataSet.setInstName(dsName);
            new AddDataSetActionBuilder(reportSet, dataSet).build().doAction();
        }
        return dataSet;
    }
}
