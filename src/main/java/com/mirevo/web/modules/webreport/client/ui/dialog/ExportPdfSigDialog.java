/*
 * PDF digital signature dialog model with the same one-time setup as the encryption dialog. The
 * PDF default attributes go into the context as "PDF", the elements are built from them once under
 * "export_", and each refresh only rebinds.
 */
package com.mirevo.web.modules.webreport.client.ui.dialog;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.FormatTypes;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

public final class ExportPdfSigDialog extends BaseUIModel
{
	public Label labPrompt, labSignMethod, labDigitalIDFile, labExample, labUserPassword,
			labConfirmPassword, labSignReason, labEditReason, labLocation, labContact,
			msgSignPasswordIsNull, msgSignPasswordNoMatch, msgInvalidDigitalFile;
	
	public ArrayList signature_methods;
	public ArrayList predefined_reasons;
	
	public Button btnOk, btnCancel, btnHelp;
	
	private boolean initialized = false;

	public ExportPdfSigDialog(WRPTCActionEnv env) throws WRException
	{
		super(ExportPdfSigDialog.class.getName());
		this.env = env;
	}

	private void initUI()
	{
		// Later refresh calls skip both the rebuild and the context entry, which the first call
		// already put.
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
