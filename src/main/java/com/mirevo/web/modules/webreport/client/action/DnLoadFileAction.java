/*
 * Streams either an in-memory binary or a file to the servlet response. A request with
 * jrd_binary_id writes the bytes held by the current window. Any other request takes its resource
 * type from the first file parameter present, resolves that name to a real path and picks a
 * content type. Web-temp files, and help files found in the web application, must pass
 * withinWebRoot and are copied by writeResource; every other path is read through the file service
 * by writeFileService. Failures become WRException codes, which doAction logs and returns.
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.Result;
import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.client.Logger;
import com.mirevo.web.modules.webreport.FileService;
import com.mirevo.web.modules.webreport.client.ReportWindowImpl;
import com.mirevo.web.modules.webreport.client.WRPTClientContext;
import com.mirevo.web.util.BinaryData;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.ID;
import com.mirevo.web.util.Tools;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletResponse;

public final class DnLoadFileAction extends WRPTCAbstractAction {

    public int doAction(ServletRequest req, ServletResponse resp) {
        String guid = req.getParameter("jrd_binary_id");
        if (guid != null) {
            try {
                checkActionEnv(req);
            } catch (WRException e) {
                return writeErrorPage(resp, e);
            }
            // The binary path sets no content type and does no file lookup; an unknown id writes
            // nothing and still returns 0.
            append(guid, resp);
            return 0;
        }
        String fname = null;
        boolean prepared = false;
        // resource type: 1 catalog, 2 reports, 4 doctags, 8 uploads, 16 web temp, 32 help
        int type = 1;
        // The parameters are tried in a fixed order and the first non-null one wins, so a request
        // carrying both jrd_file_catalog and jrd_help is served as a catalog file (type 1).
        fname = (String) reqParams.get("jrd_file_catalog");
        if (fname == null) {
            type = 2;
            fname = (String) reqParams.get("jrd_file_reports");
            if (fname == null) {
                type = 4;
                fname = (String) reqParams.get("jrd_file_doctags");
                if (fname == null) {
                    type = 8;
                    fname = (String) reqParams.get("jrd_file_uploads");
                    if (fname == null) {
                        type = 16;
                        fname = (String) reqParams.get("jrd_file_webtemp");
                        if (fname == null) {
                            type = 32;
                            fname = (String) reqParams.get("jrd_help");
                        }
                    }
                }
            }
        }
        if (fname == null) {
            WRException ex = new WRException(16711681, "Can not found file: " + fname);
            Logger.logE(ex);
            return ex.getErrorCode();
        }
        // Drops any query suffix, so "img/a.gif?v=3" is looked up as "img/a.gif".
        int pos = fname.indexOf("?");
        if (pos != -1)
            fname = fname.substring(0, pos);
        String tmp = null;
        tmp = (String) reqParams.get("jrd_save_in_local");
        boolean saveInLocalDisk = false;
        // Boolean.parseBoolean ignores case, so only "true" in any case turns the attachment
        // header on; a missing or other value leaves it off.
        if (tmp != null) saveInLocalDisk = Boolean.parseBoolean(tmp);
        String realName = null;
        WRException ex = null;
        // Failures are stored in ex rather than returned, so they are all logged and returned by
        // the one check after the switch.
        switch (type) {
            case 4:
            case 1:
            case 2:
            case 8:
                Result result;
                ID thisWinId = getWindowID();
                ID thisChannelId = getChannelID();
                try {
                    // Catalog, report, doctag and upload names are resolved by the report service
                    // for this window and channel; the path comes back under the result object's
                    // default key.
                    result = getWebReportService().getResourceRealPath(thisWinId, thisChannelId, fname, type);
                } catch (WRException e) {
                    ex = e;
                    break;
                }
                if (!result.isOK()) {
                    ex = result.getException();
                    break;
                }
                ResultObjectImpl resultObject =
                        (ResultObjectImpl) result.getResultObject();
                realName = (String) resultObject.get(ResultObjectImpl.DEFAULT_KEY);
                break;
            case 16:
                // A web-temp name is tried first as a path as given, then inside the web
                // application; if neither exists, blank.gif under the directory from
                // FileUtil.getFilePath is served instead.
                File ff = new File(fname);
                if (ff.exists()) {
                    realName = fname;
                } else {
                    realName = context.getRealPath(fname);
                    ff = new File(realName);
                    if (!ff.exists()) {
                        fname = FileUtil.getFilePath(fname) + "blank.gif";
                        realName = context.getRealPath(fname);
                    }
                }
                // A path outside the web root becomes null here and ends in the not-found error
                // below.
                realName = withinWebRoot(realName);
                prepared = true;
                break;
            case 32:
                realName = context.getRealPath(fname);
                File file = new File(realName);
                // A help file missing from the web application comes from the help service
                // instead. That path skips the web-root check and, since prepared stays false, is
                // read through the file service; a RuntimeException from the lookup becomes code
                // 131074.
                if (!file.exists())
                    try {
                        realName = WRPTClientContext.getHelpService().getRealPath(fname);
                    } catch (WRException e) {
                        ex = e;
                    } catch (RuntimeException e) {
                        ex = new WRException(131074, e);
                    }
                else {
                    realName = withinWebRoot(realName);
                    prepared = true;
                }
        }

        if (ex != null) {
            Logger.logE(ex);
            return ex.getErrorCode();
        }

        if (realName == null) {
            ex = new WRException(16711681, "Can not found file: " + fname);
            Logger.logE(ex);
            return ex.getErrorCode();
        }

        String mime = (String) reqParams.get("jrd_mime");
        if (mime == null) {
            // Without jrd_mime, the text after the last dot is used, so "report.PDF" is looked up
            // as "pdf"; a dot at index 0 gives no extension. Unknown or absent types fall back to
            // application/octet-stream.
            int dot = realName.lastIndexOf(".");
            if (dot > 0) mime = realName.substring(dot + 1);
        }
        String contentType = null;
        if (mime != null) contentType = WRPTClientContext.getMIMEType(mime.toLowerCase());
        if (contentType == null) contentType = "application/octet-stream";
        try {
            if (prepared) writeResource(realName, contentType, resp);
            else writeFileService(realName, contentType, resp, saveInLocalDisk);
        } catch (WRException e) {
            Logger.logE(e);
            return e.getErrorCode();
        }
        return 0;
    }

    /**
     * Returns path only when its canonical form equals the canonical web root or lies under it. It
     * returns null when the root is unknown or canonicalization fails. With root /srv/app the
     * prefix is /srv/app/, so /srv/app/tmp/a.gif passes, while /srv/app/../etc/x and
     * /srv/application/x fail; the trailing separator is what rejects the sibling directory.
     */
    private String withinWebRoot(String path) {
        if (path == null) return null;
        String root = context.getRealPath("/");
        if (root == null) return null;
        try {
            String base = new File(root).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (target.equals(base) || target.startsWith(prefix)) return path;
        } catch (IOException e) {
        }
        return null;
    }

    private void writeResource(String realName, String contentType, ServletResponse resp) throws WRException {
        InputStream in = null;
        // Chunks follow the response buffer size, or 2048 bytes when that size is not positive.
        int BUF_SIZE = resp.getBufferSize();
        if (BUF_SIZE <= 0) BUF_SIZE = 2048;
        OutputStream output = null;
        try {
            in = FileUtil.getResource(realName).openStream();
            resp.setContentType(contentType);
            output = resp.getOutputStream();
            byte bytes[] = new byte[BUF_SIZE];
            int got = in.read(bytes);
            while (got > 0) {
                output.write(bytes, 0, got);
                got = in.read(bytes);
            }
        } catch (Exception e) {
            // The socket test runs first because SocketException is an IOException, and
            // FileNotFoundException is likewise tested before the general IOException; a
            // SocketException wrapped as the cause also maps to 131073.
            if (e instanceof SocketException || e.getCause() instanceof SocketException)
                throw new WRException(131073, e);
            if (e instanceof FileNotFoundException)
                throw new WRException(65538, e);
            else if (e instanceof java.io.IOException)
                throw new WRException(65537, e);
            else throw new WRException(16711681, e);
        } finally {
            // Output is flushed, not closed, and flush or close errors are swallowed so they
            // cannot replace an exception already thrown.
            if (output != null) {
                try {
                    output.flush();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Reads through a FileService handle in buffer-size chunks until read returns an empty array.
     * The attachment header is set before the output stream is opened; the cast assumes an HTTP
     * response, and a ClassCastException would surface as code 16711681.
     */
    private void writeFileService(String name, String contentType, ServletResponse resp, boolean saveInLocalDisk) throws WRException {
        FileService.Handle h = null;
        int BUF_SIZE = resp.getBufferSize();
        if (BUF_SIZE <= 0) BUF_SIZE = 2048;
        OutputStream output = null;
        FileService service = WRPTClientContext.getFileService();
        try {
            h = service.open(name, "r");
            if(saveInLocalDisk)
                ((HttpServletResponse)resp).setHeader("Content-Disposition", "attachment;filename=\""+FileUtil.getFileName(name)+"\"");
            resp.setContentType(contentType);
            output = resp.getOutputStream();
            while (true) {
                byte[] b = service.read(h, BUF_SIZE);
                int got = b.length;
                if (got == 0) break;
                output.write(b, 0, got);
            }
        } catch (Exception e) {
            if (e instanceof SocketException || e.getCause() instanceof SocketException)
                throw new WRException(131073, e);
            if (e instanceof FileNotFoundException)
                throw new WRException(65538, e);
            else if (e instanceof java.io.IOException)
                throw new WRException(65537, e);
            else throw new WRException(16711681, e);
        } finally {
            if (output != null) {
                try {
                    output.flush();
                } catch (IOException e) {
                }
            }
            if (h != null) {
                try {
                    service.close(h);
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Writes the bytes of the binary stored under the parsed id in the window's binary data map;
     * an IOException becomes code 65537 and propagates out of doAction.
     */
    private void append(String binaryId, ServletResponse resp) {
        BinaryData binaryData = ((ReportWindowImpl) win).getBinaryDataMap().getBinaryData(Tools.parseID(binaryId));
        if (binaryData != null) {
            byte[] bytes = binaryData.getBytes();
            try {
                resp.getOutputStream().write(bytes);
            } catch (IOException e) {
                throw new WRException(65537, e);
            }
        }
    }
}
