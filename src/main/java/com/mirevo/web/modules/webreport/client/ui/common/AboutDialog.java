/*
 * Fills an about dialog from license information. On each refresh it builds the "about_" labels
 * the first time, binds them, and then fetches a license map from the web report service. It
 * writes the title, version, license user, restriction flag, expiry, concurrency limits and
 * license type into the view-logic slots of the same names. getJSONData returns null, so all
 * output goes through the template.
 */
package com.mirevo.web.modules.webreport.client.ui.common;

import com.mirevo.web.WRException;
import com.mirevo.web.beans.KVMapDef;
import com.mirevo.web.modules.webreport.client.NLSProvider;
import com.mirevo.web.modules.webreport.client.WRPTCActionEnv;
import com.mirevo.web.modules.webreport.client.ui.BaseUIModel;
import com.mirevo.web.modules.webreport.client.ui.Button;
import com.mirevo.web.modules.webreport.client.ui.Label;
import org.json.JSONObject;
import com.mirevo.web.util.template.ViewLogic;

public final class AboutDialog extends BaseUIModel {
	private String prefix = "about_";

	public Label labMirevo;
	public Label labFieldsetTitle;
	public Label labUserID;
	public Label labRestrictID;
	public Label labExpiration;
	public Label labConcurrentUsers;
	public Label labConcurrentReports;
	public Label labLicenseType;
	public Button btnButton;

	private boolean initialized = false;

	public AboutDialog(WRPTCActionEnv env) throws WRException {
		super(AboutDialog.class.getName());
		this.env = env;
	}

	/**
	 * The flag makes building happen once per instance; later refresh calls only rebind.
	 */
	private void initUIElements() throws WRException {
		if (initialized)
			return;

		super.buildUIElements(prefix, null, true);

		initialized = true;
	}

	public JSONObject getJSONData() throws WRException {
		return null;
	}

	public void refresh() throws WRException {
		initUIElements();
		bindsUIElements(true);

		// The map is fetched again on every refresh. "restict" must map to a Boolean and both
		// concurrency keys to Integers, or the casts and unboxing below throw.
		KVMapDef map = (KVMapDef) env.getWebReportService().getLicenseInfo().getResultObject();

		NLSProvider nls = env.getNLSProvider();

		// Each slot is optional, and a missing view logic is simply skipped, so a template may
		// leave any of them out.
		ViewLogic vl = V.getViewLogic("title");
		if (vl != null) {
			vl.setValue(nls.getNLSValue("about.html_value"));
		}

		vl = V.getViewLogic("version");
		if (vl != null) {
			vl.setValue(map.get("version"));
		}

		vl = V.getViewLogic("license_user");
		if (vl != null) {
			vl.setValue(map.get("license_user"));
		}

		// The key and slot are spelled "restict", matching the map and template as they stand.
		vl = V.getViewLogic("restict");
		if (vl != null) {
			boolean v = ((Boolean) map.get("restict")).booleanValue();
			if (v)
				vl.setValue(nls.getNLSValue("about_labRestrictID_yes_value"));
			else
				vl.setValue(nls.getNLSValue("about_labRestrictID_no_value"));
		}

		vl = V.getViewLogic("expire");
		if (vl != null) {
			vl.setValue(map.get("expire"));
		}

		vl = V.getViewLogic("concurrent_users");
		if (vl != null) {
			int v = ((Integer) map.get("concurrent_users")).intValue();
			// Zero is shown as localized text from about_labConcurrentUsers_0_value; any other
			// number is shown as is, so 5 displays as 5.
			if (v == 0)
				vl.setValue(nls.getNLSValue("about_labConcurrentUsers_0_value"));
			else
				vl.setValue(v);
		}

		vl = V.getViewLogic("concurrent_reports");
		if (vl != null) {
			int v = ((Integer) map.get("concurrent_reports")).intValue();
			// Follows the same rule: zero gets the localized text and other counts appear
			// unchanged.
			if (v == 0)
				vl.setValue(nls.getNLSValue("about_labConcurrentReports_0_value"));
			else
				vl.setValue(v);
		}

		vl = V.getViewLogic("license_type");
		if (vl != null) {
			vl.setValue(map.get("license_type"));
		}
	}
}
