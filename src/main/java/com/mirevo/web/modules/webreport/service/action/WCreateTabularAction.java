/*
 * Replaces every tabular in the current report sheet's body with a new one built from a JSON
 * tabular definition. Cell widths in the definition are fractions of the first page panel's width.
 * Cell heights are fractions of that panel's height less its page header and footer heights. The
 * tabular is built and inserted into the body through the report logic builders. Cell and tabular
 * instance names are then written back into the definition, which is returned as the result
 * object.
 */
package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.TabularCellDef;
import com.mirevo.web.beans.TabularDef;
import com.mirevo.web.modules.component.service.WebReport;
import com.mirevo.web.service.Logger;
import org.json.JSONException;

import guitools.toolkit.Unit;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import jet.controls.JetUnitNumber;
import jet.naming.EnumerationConstant;
import jet.report.JetRptObject;
import jet.report.JetRptPageFooterPanel;
import jet.report.JetRptPageHeaderPanel;
import jet.report.JetRptPagePanel;
import jet.report.JetRptReportBody;
import jet.report.tabular.JetRptTabular;
import jet.report.tabular.JetRptTabularCell;
import jet.reportLogic.builder.CreateTabulaActionBuilder;
import jet.reportLogic.builder.InsertOtherObjectActionBuilder;
import jet.reportLogic.objectInfo.TabularCellInfo;
import jet.reportLogic.objectInfo.TabularInfo;
import jet.reportLogic.objectLogic.BasicComponentLogic;
import jet.reportLogic.objectLogic.ObjectLogicFactory;
import jet.reportset.JetRptReport;

/**
 * This action is used to create normal tabular for web report
 * 
 */
public class WCreateTabularAction extends WRPTSAbstractAction {

	public ActionResultImpl doAction(ActionParameter actionParam) {

		TabularDef tabu = null;

		Properties param = actionParam.getAllParameters();
		String objJson = param.getProperty("jrd_objdef");

		try {
			tabu = TabularDef.parse(objJson);
		} catch (JSONException e1) {
			// A malformed definition is logged and returned as an error before any tabular in the
			// body is removed.
			WRException ex = new WRException(196610, e1);
			Logger.logE(ex);
			return new ActionResultImpl(ex);
		}
		WebReport eng = E.getWebReport();
		JetRptReport rpt = (JetRptReport) eng.getJetRptSet().nameToObject(eng.getCurrentReportSheet());

		// Clear the tabular which is in the body.
		JetRptReportBody body = rpt.getRptBody();
		BasicComponentLogic basicComponentLogic = ObjectLogicFactory.getBasicComponentLogic();
		List componentList = new ArrayList();
		// The search collects tabulars at any depth below the body, not only its direct children;
		// each one found is removed.
		basicComponentLogic.getAllPosterityComponentByClass(body, JetRptTabular.class, componentList);
		int size = componentList.size();
		for (int i = 0; i < size; i++) {
			basicComponentLogic.remove((JetRptTabular) componentList.get(i));
		}

		// Only the first page panel returned for the report sets the available width and height.
		JetRptPagePanel pagePanel = (JetRptPagePanel) ObjectLogicFactory.getPageLogic().getPagePanels(rpt).get(0);

		TabularInfo ti = createTabularInfo(tabu, getAvailableHeight(pagePanel), pagePanel.getUnitPageWidth());
		CreateTabulaActionBuilder actionBuilder = new CreateTabulaActionBuilder(ti);

		List tabularList = actionBuilder.build().doAction();

		new InsertOtherObjectActionBuilder(rpt, body, (JetRptTabular) tabularList.get(0), 1, 0, 0).build().doAction();

		// Instance names are read from the inserted tabular so that the returned definition can
		// refer to the created cells.
		assignInstanceNames(tabu, (JetRptTabular) tabularList.get(0));

		this.getCurrentStatus();
		return new ActionResultImpl(tabu);
	}

	/**
	 * Converts one definition cell to cell info, scaling its fractional width by horUnit and its
	 * fractional height by verUnit and truncating to int. For example, a width of 0.3333 on a
	 * 1000-unit page gives 333. The alignment value indexes ALIGNMENT_HOR_STR_NAMES, so it must
	 * lie within that array. All four border widths are set to "0".
	 */
	private TabularCellInfo createCellInfo(TabularCellDef tableCellDef, int verUnit, int horUnit) {
		TabularCellInfo tci = new TabularCellInfo(tableCellDef.getColIndex(), tableCellDef.getRowIndex(), tableCellDef.getColSpan(), tableCellDef.getRowSpan(), (int) (tableCellDef
				.getWidth() * horUnit), (int) (tableCellDef.getHeight() * verUnit));
		tci.setProperty("HorizontalAlignment", EnumerationConstant.ALIGNMENT_HOR_STR_NAMES[tableCellDef.getAlignment()], false);
		// No border
		tci.setProperty("border-bottom-width", "0", false);
		tci.setProperty("border-top-width", "0", false);
		tci.setProperty("border-left-width", "0", false);
		tci.setProperty("border-right-width", "0", false);
		return tci;
	}

	/**
	 * Padding values are report units converted from inches once when the class loads: 0.15 inch
	 * at the top and 0.05 inch on the other sides.
	 */
	private static final String PADDING_TOP = Integer.toString(Unit.convertInchToUnit(0.15));
	private static final String PADDING_RIGHT = Integer.toString(Unit.convertInchToUnit(0.05));
	private static final String PADDING_BOTTOM = Integer.toString(Unit.convertInchToUnit(0.05));
	private static final String PADDING_LEFT = Integer.toString(Unit.convertInchToUnit(0.05));

	private TabularInfo createTabularInfo(TabularDef tableDef, int verUnit, int horUnit) {
		List tableCellDefs = tableDef.getCells();
		List cellInfos = new ArrayList();
		for (int i = 0, len = tableCellDefs.size(); i < len; i++) {
			TabularCellInfo cellInfo = createCellInfo((TabularCellDef) tableCellDefs.get(i), verUnit, horUnit);
			// Padding is added to each cell's property table after createCellInfo has set
			// alignment and borders.
			Hashtable csHashtable = cellInfo.getProperties();
			csHashtable.put("padding-top", PADDING_TOP);
			csHashtable.put("padding-right", PADDING_RIGHT);
			csHashtable.put("padding-bottom", PADDING_BOTTOM);
			csHashtable.put("padding-left", PADDING_LEFT);
			cellInfos.add(cellInfo);
		}
		TabularInfo ti = new TabularInfo(cellInfos);
		ti.getProperties().put("VerticalAutoSize", "false");
		ti.getProperties().put("HorizontalAutoSize", "false");
		return ti;
	}

	/**
	 * Starts from the page height and subtracts the Height of each page header or footer panel
	 * among the page panel's direct children. For example, a page of 11000 units with a 1000-unit
	 * header and a 500-unit footer leaves 9500.
	 */
	private int getAvailableHeight(JetRptPagePanel pagePanel) {
		int availableHeight = pagePanel.getUnitPageHeight();
		Vector componentList = pagePanel.getChildren();
		for (int i = 0, len = componentList.size(); i < len; i++) {
			JetRptObject component = (JetRptObject) componentList.get(i);
			if (component instanceof JetRptPageHeaderPanel || componentList.get(i) instanceof JetRptPageFooterPanel) {
				availableHeight -= ((JetUnitNumber) component.nameToProperty("Height")).getUnit();
			}
		}
		return availableHeight;
	}

	/**
	 * For each created cell, scans the definition cells for the first one whose column and row
	 * indexes equal the cell's startX and startY, and copies the cell's instance name into it. A
	 * definition cell that no created cell matches keeps its existing name. The tabular's own
	 * instance name is set last.
	 */
	private void assignInstanceNames(TabularDef tabularDef, JetRptTabular newTabular) {
		JetRptTabularCell[] cells = newTabular.getTabularCells();
		List cellDefs = tabularDef.getCells();
		for (int i = 0, len = cells.length; i < len; i++) {
			JetRptTabularCell cell = cells[i];
			for (int j = 0, count = cellDefs.size(); j < count; j++) {
				TabularCellDef tableCellDef = (TabularCellDef) cellDefs.get(j);
				if (cell.startX.intValue() == tableCellDef.getColIndex() && cell.startY.intValue() == tableCellDef.getRowIndex()) {
					tableCellDef.setInstanceName(cell.getInstName());
					break;
				}
			}
		}
		tabularDef.setInstanceName(newTabular.getInstName());
	}

}
