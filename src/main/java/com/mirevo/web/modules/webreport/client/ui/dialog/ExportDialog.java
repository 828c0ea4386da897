/*
 * Top-level export dialog model. The first refresh prepares the data once: a map of every format's
 * JSON description, a default PDF export definition named after the report, and the style option
 * list. It then builds its own elements and renders each format's sub-panel into HTML held by the
 * matching view logic. Every refresh rebinds and writes the format map and export definition as
 * JSON text into the "premap" and "exportdef" view logics. All sub-panels receive the same
 * styleOptions list object.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.Result;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.ExportDef;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.beans.ReportStyle;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.OptionEx;
import com.mirevo.web.modules.webreport.client.ui.Radio;
import com.mirevo.web.util.FileUtil;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ExportDialog extends BaseUIModel
{
	public static final String ID_PREFIX = "export_";

	public Label labFormat, labFile;
	public Label labXML, labPDF, labHTML, labExcel, labText, labRTF, labPostScript;
	
	public Radio rdoViewRest, rdoSaveFile, rdoSaveVers;
	public Button btnMore, btnLess, btnPageSetup;
	
	/**
	 * Shared by reference with every sub-panel; the first entry stands for no style.
	 */
	private ArrayList styleOptions;	
	private Map formatMap;
	private ExportDef exportDef;
	
	private boolean dialogInitialized = false;

	public ExportDialog(WRPTCActionEnv env) throws WRException
	{
		super(ExportDialog.class.getName());
		this.env = env;
	}

	private void initDialog() throws WRException
	{
		if(dialogInitialized) return;
		
		formatMap = new HashMap();
		// Keyed by each format's string type, so a later format with the same string replaces the
		// earlier one.
		for (FormatTypes.Type t : (List<FormatTypes.Type>) FormatTypes.getAllFormats()) {
			formatMap.put(t.strType(), t.toJSONObject());
		}
		
		FormatTypes.Type type = FormatTypes.PDF;
		exportDef = new ExportDef(type.intType());
		exportDef.setAttributes(type.getDefaultAttributes());
		String name = env.getReportWindow().getReport().getReportInfo().getReportName();
		// The default file name is the report name with its suffix removed by FileUtil.
		name = FileUtil.getFileNameWithoutSuffix(name);
		exportDef.setFileName(name);
		
		styleOptions = new ArrayList();
		Result rs = env.getWebReportService().getSupportedReportStyles();
		// A non-zero error code aborts with a WRException carrying that code, and leaves
		// dialogInitialized false so the next refresh tries again.
		if (rs.getErrorCode() != 0)
			throw new WRException(rs.getErrorCode(), "Can not get style list.");

		int idx = 1;
		Collection c = (Collection) rs.getResultObject();
		Iterator iter = c.iterator();
		while (iter.hasNext()) {
			ReportStyle style = (ReportStyle) iter.next();
			String sStyle = style.getName();
			// Style names ending in "*" are left out, and the rest are indexed from 1. For
			// example, styles "A", "B*", "C" give option A at index 1 and option C at index 2.
			if (!sStyle.endsWith("*")){
				OptionEx op = new OptionEx(sStyle);
				op.setIndex(idx++);
				styleOptions.add(op);
			}
		}
		// The first kept style is relabelled with the escaped text "<No Style>" and preselected.
		// At least one style not ending in "*" must come back, or get(0) throws.
		OptionEx op = (OptionEx) styleOptions.get(0);
		op.setDispValue("&lt;No Style&gt;");
		op.setSelected(true);
		
		buildUIElements(ID_PREFIX, null, true);

		rdoViewRest.setChecked(true);
		
		// Sub-panels are rendered only after styleOptions is filled, since each one reads it
		// during its own refresh.
		bindExportViews();
		
		dialogInitialized = true;
	}

	public void refresh() throws WRException
	{
		initDialog();
		bindsUIElements(true);
		
		ViewLogic table = V.getViewLogic("premap");
		// The format map goes out as a single JSON object string keyed by format type.
		if(table != null)
			table.setValue(new JSONObject(formatMap).toString());
		
		table = V.getViewLogic("exportdef");
		if(table != null)
			table.setValue(exportDef.toString());
	}

	public JSONObject getJSONData()
	{
		return null;
	}
	
	
	private void bindExportViews() throws WRException
	{
		// Each block runs only when the template has a view logic of that name. The sub-panel is
		// built fresh, given the shared styles, refreshed, and its HTML is stored as the view
		// value.
		ViewLogic export2Pdf = V.getViewLogic("Export2Pdf");
		if(export2Pdf != null){
			Export2Pdf f = new Export2Pdf(env);
			f.styleOptions = this.styleOptions;
			f.refresh();
			String iframeHtml = f.getHtmlString();
			export2Pdf.setValue(iframeHtml);
		}
		
		ViewLogic export2Htm = V.getViewLogic("Export2Htm");
		if(export2Htm != null){
			Export2Htm c = new Export2Htm(env); 
			c.styleOptions = this.styleOptions;
			c.refresh();
			String iframeHtml = c.getHtmlString();
			export2Htm.setValue(iframeHtml);
		}
		
		ViewLogic export2Xls = V.getViewLogic("Export2Xls");
		if(export2Xls != null){
			Export2Xls c = new Export2Xls(env); 
			c.styleOptions = this.styleOptions;
			c.refresh();
			String iframeHtml = c.getHtmlString();
			export2Xls.setValue(iframeHtml);
		}
		
		ViewLogic export2Txt = V.getViewLogic("Export2Txt");
		if(export2Txt != null){
			Export2Txt txt = new Export2Txt(env);
			txt.styleOptions = this.styleOptions;
			txt.refresh();
			String iframeHtml = txt.getHtmlString();
			export2Txt.setValue(iframeHtml);
		}
		
		ViewLogic export2Rtf = V.getViewLogic("Export2Rtf");
		if(export2Rtf != null){
			Export2Rtf rtf = new Export2Rtf(env);
			rtf.styleOptions = this.styleOptions;
			rtf.refresh();
			String iframeHtml = rtf.getHtmlString();
			export2Rtf.setValue(iframeHtml);
		}
		
		ViewLogic export2Xml = V.getViewLogic("Export2Xml");
		if(export2Xml != null){
			Export2Xml c = new Export2Xml(env);
			c.styleOptions = this.styleOptions;
			c.refresh();
			String iframeHtml = c.getHtmlString();
			export2Xml.setValue(iframeHtml);
		}
		
		ViewLogic export2Psc = V.getViewLogic("Export2Psc");
		if(export2Psc != null){
			Export2Psc c = new Export2Psc(env);
			c.styleOptions = this.styleOptions;
			c.refresh();
			String iframeHtml = c.getHtmlString();
			export2Psc.setValue(iframeHtml);
		}
	}

}
