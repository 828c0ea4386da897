/*
 * Excel export options panel. The first refresh builds the UI elements from the Excel format's
 * default attributes under the "export_" id prefix, and every refresh binds them again. When the
 * view has a "styleGroup", refresh then passes it the style list. The caller must assign
 * styleOptions before refresh; ExportDialog hands it the shared list it built.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Check;
import com.mirevo.web.modules.webreport.client.ui.Label;
import com.mirevo.web.modules.webreport.client.ui.Radio;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class Export2Xls extends BaseUIModel
{
	public List styleOptions;

	public Label labStyle, labWordWrap, labPageHeader, labPageFooter, labVersion, labDataFormat;
	public Radio rdoPreserveLayout, rdoNormalLayout, rdoExcel2000;
	public Check chkIncludeShapes, chkGridlines;
	public ArrayList b_word_wraps;

	public ArrayList i_vers;
	
	private boolean initialized = false;

	public Export2Xls(WRPTCActionEnv env) throws WRException
	{
		super(Export2Xls.class.getName());
		this.env = env;
	}

	private void initExcelUI()
	{
		// Guard so the elements are built only on the first refresh; later calls only rebind.
		if(initialized) return;
		String idPrefix = "export_";
		Map attr = FormatTypes.EXCEL.getDefaultAttributes();
		V.putContextValue("EXCEL", attr);
		buildUIElements(idPrefix, attr);
		
		initialized = true;
	}

	public void refresh()
	{
		initExcelUI();
		bindsUIElements();
		
		ViewLogic styleGroup = V.getViewLogic("styleGroup");
		if(styleGroup != null){
			// Iterations are set to the size of the same list that is put under "styles", so the
			// two always agree.
			styleGroup.setIterations(styleOptions.size());
			styleGroup.putContextValue("styles", styleOptions);
		}
	}

	public JSONObject getJSONData()
	{
		return null;
	}
}
