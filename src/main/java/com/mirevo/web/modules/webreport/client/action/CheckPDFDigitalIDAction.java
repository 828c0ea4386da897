/*
 * Loads a file named in the request and sends its bytes, with a password, to the server. The
 * jrd_objdef file definition names a file in the temporary directory. That file is read fully into
 * memory and wrapped with the jrd_pass value in a DigitalFile. The DigitalFile's JSON replaces
 * jrd_objdef on the action parameters before WRS.doAction is called, and the result is written
 * back.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ActionResult;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.DigitalFile;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.util.FileUtil;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public final class CheckPDFDigitalIDAction extends WRPTCAbstractAction {

    @Override
    public int doAction(ServletRequest req, ServletResponse res) {
        try {
            checkActionEnv(req);
        } catch (WRException e) {
            return writeErrorMessage(res, e, locale);
        }

        String s_objDef = (String) this.reqParams.get("jrd_objdef");
        String password = (String) this.reqParams.get("jrd_pass");
        FileDef objDef;
        try {
            objDef = FileDef.parse(s_objDef);
        } catch (JSONException e) {
            WRException ex = new WRException(196610, e);
            Logger.logE(ex);
            return writeErrorMessage(res, ex, locale);
        }

        // Only the value returned by FileUtil.getFileName is joined to the temporary path, so the
        // file must already be there.
        String fileName = FileUtil.getFileName(objDef.getFile());
        String filePath = getTemporaryPath() + fileName;
        FileInputStream fin = null;
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        DigitalFile digitalFile;
        try {
            fin = new FileInputStream(filePath);
            int c = -1;
            byte[] buf = new byte[1024];

            // Copies the file in chunks of up to 1024 bytes until read returns -1 at end of file.
            while ((c = fin.read(buf)) != -1) {
                bout.write(buf, 0, c);
            }
            digitalFile = new DigitalFile(bout.toByteArray(), password);
        } catch (FileNotFoundException e) {
            WRException ex = new WRException(65538, e);
            Logger.logE(ex);
            return writeErrorMessage(res, ex, locale);
        } catch (IOException e) {
            WRException ex = new WRException(65537, e);
            Logger.logE(ex);
            return writeErrorMessage(res, ex, locale);
        } finally {
            try {
                if (fin != null) {
                    fin.close();
                }
            } catch (IOException e) {
            }
        }

        String s_objDef2 = null;
        try {
            s_objDef2 = digitalFile.toJSONObject().toString();
        } catch (JSONException e) {
            WRException ex = new WRException(196609, e);
            Logger.logE(ex);
            return writeErrorMessage(res, ex, locale);
        }
        // Overwrites the client's file definition, so the server receives the file content and
        // password instead.
        Aparam.setParameter("jrd_objdef", s_objDef2);

        ActionResult actionResult = null;
        try {
            // Only runtime failures become error messages here; any returned result is written as
            // it is.
            actionResult = WRS.doAction(tid, channel_id, Aparam);
        } catch (RuntimeException e) {
            WRException wre = new WRException(131074, e);
            Logger.logE(wre);


            return writeErrorMessage(res, wre, locale);
        }

        return super.writeResultMessage(res, actionResult, locale);
    }
}
