/*
 * PDF encryption options dialog model. The first refresh puts the PDF format's default attributes
 * into the view context under "PDF" and builds the elements from them with the "export_" prefix.
 * Every refresh then rebinds, so the built elements are reused across calls. getJSONData supplies
 * no data and returns null.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Check;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public final class ExportPdfEncDialog extends BaseUIModel
{
	public Label labCompatibility, labEncryptionLevel, labEncHigh, labEncLow, labOpenPassword,
			labConfirmPassword, labPermissionsPassword, labPrintingAllowed, labChangesAllowed,
			msgUserPasswordIsNull, msgUserPasswordNoMatch, msgOwnerPasswordIsNull, msgOwnerPasswordNoMatch;
	public Check chkRequireUserPassword, chkRequireOwnerPassword, chkCopying, chkTextAccess;
	public Button btnOk, btnCancel, btnHelp;
	
	public ArrayList compatibilitys, encrypt_print_allows, encrypt_change_allows;
	
	private boolean initialized = false;

	public ExportPdfEncDialog(WRPTCActionEnv env) throws WRException
	{
		super(ExportPdfEncDialog.class.getName());
		this.env = env;
	}

	private void initUI()
	{
		// The flag is set only after building, so if buildUIElements throws, it stays false and
		// the next refresh tries again.
		if(initialized) return;
		String idPrefix = "export_";
		Map attr = FormatTypes.PDF.getDefaultAttributes();
		V.putContextValue("PDF", attr);
		buildUIElements(idPrefix, attr);
		initialized = true;
		return;
	}

	public void refresh()
	{
		initUI();
		bindsUIElements();
	}

	public JSONObject getJSONData()
	{
		return null;
	}
}
