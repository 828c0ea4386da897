package com.mirevo.web.modules.webreport.service.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.ActionResultImpl;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DigitalFile;
import org.json.JSONException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks a digital ID for signing PDF files (jrd_objdef, a DigitalFile: the bytes of a PKCS#12 file and its
 * password): it must open with the password and hold a private key with its certificate. The result gives the
 * IDs ("ids", their aliases) and the certificate subject of the first ("subject").
 */
public class CheckPDFDigitalIDAction extends WRPTSAbstractAction {

	public ActionResultImpl doAction(ActionParameter actionParam) {
		DigitalFile file;
		try {
			file = DigitalFile.parse((String) actionParam.getParameter("jrd_objdef"));
		} catch (JSONException e) {
			return failure(new WRException(196610, e));
		}
		try {
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(new ByteArrayInputStream(file.getData()), file.getPassword() == null ? new char[0] : file.getPassword().toCharArray());
			List<String> ids = new ArrayList<String>();
			for (String alias : Collections.list(ks.aliases())) {
				if (ks.isKeyEntry(alias) && ks.getCertificate(alias) instanceof X509Certificate) {
					ids.add(alias);
				}
			}
			if (ids.isEmpty()) {
				throw new GeneralSecurityException("The file holds no private key with a certificate");
			}
			ResultObjectImpl o = new ResultObjectImpl("ids", ids);
			o.put("subject", ((X509Certificate) ks.getCertificate(ids.get(0))).getSubjectX500Principal().getName());
			return new ActionResultImpl(o);
		} catch (IOException | GeneralSecurityException e) {
			return failure(new WRException(1, "Not a digital ID, or a wrong password: " + e.getMessage()));
		}
	}
}
