/*
 * Sends a file named by the jrd_path parameter to the HTTP response, choosing a MIME type from
 * jrd_mime or the path's extension. Paths outside /help/ are looked up in the VFS: a HostFile is
 * read from its real file, a StreamFile from its own stream, any other file gets a 404, and a path
 * the VFS does not know is read through the WebOSService handle API. Help paths with a single
 * component after the prefix are redirected; deeper help paths are served from the servlet context
 * if they stay inside the help directory and exist, otherwise through the handle API. Streaming,
 * header setup and error-code mapping are shared by writeStream, writeHandleContent and
 * getOutputStream.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ActionParameter;
import com.mirevo.web.FileService;
import com.mirevo.web.WRException;
import com.mirevo.web.WebOSService;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.vfs.HostFile;
import com.mirevo.web.vfs.StreamFile;
import com.mirevo.web.vfs.VFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.URL;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class DnLoadFileAction extends AbstractAction {

	@Override
	protected int _doAction(HttpServletRequest req, HttpServletResponse res) {
		ActionParameter ap = E.getActionParameter();

		String path = (String) ap.getParameter("jrd_path");
		String mime = (String) ap.getParameter("jrd_mime");

		// get file mime type
		if (mime == null) {
			// Example: for "docs/report.PDF" the extension is "PDF", which is lowercased to "pdf"
			// before lookup. The check dot > 0 means a dot at index 0, as in ".profile", yields no
			// extension; a dot in a directory name with none in the file name yields text
			// containing a slash, which would then find no MIME type.
			int dot = path.lastIndexOf(".");
			if (dot > 0) {
				mime = path.substring(dot + 1);
			}
		}
		String mimeType = null;
		if (mime != null) {
			mimeType = ctx.getMIMEType(mime.toLowerCase());
		}
		if (mimeType == null) {
			// Falls back to a generic binary type when there is no extension or the context knows
			// none for it.
			mimeType = "application/octet-stream";
		}

		Object saveInLocal = ap.getParameter("jrd_save_in_local");
		// Accepts either a Boolean or any object whose string form Boolean.parseBoolean reads; a
		// missing parameter means false, so no attachment header is sent.
		boolean bInLocal = saveInLocal instanceof Boolean ? ((Boolean) saveInLocal).booleanValue() : Boolean
				.parseBoolean(saveInLocal != null ? saveInLocal.toString() : "false");

		// jrd_path is required: a null path fails here, or earlier at the extension lookup when
		// jrd_mime is absent.
		if (!path.startsWith("/help/")) {
			VFile file = VFS.getRoot().getFile(path);

			if (file != null) {
				if (file instanceof HostFile) {
					String realPath = ((HostFile) file).getRealFile().getAbsolutePath();
					writeFile(res, realPath, mimeType, bInLocal);
				} else {
					if (file instanceof StreamFile) {
						String fileName = ((StreamFile) file).getName();
						writeStream(res, ((StreamFile) file).in(), fileName, mimeType, bInLocal);
					} else {
						try {
							res.sendError(HttpServletResponse.SC_NOT_FOUND);
						} catch (IOException e) {
						}
						// The 404 status is sent first, and a failure to send it is ignored, so
						// the WRException is always thrown for such files.
						throw new WRException(65538, "Can not found the resource "
								+ file.getPath());
					}
				}
			} else {
				writeHandleContent(res, webos.getRealPath(path), mimeType, bInLocal);
			}
		} else {
			// A path whose remainder after the first WebOSService.HELPL characters contains no '/'
			// is answered with a redirect instead of file content.
			if (path.substring(WebOSService.HELPL).indexOf("/") == -1) {
				String fileDir;
				// The redirect target is the directory of the current request URI plus the
				// WebOSService real path with its first WebOSService.HELPL characters removed.
				fileDir = webos.getRealPath(path).substring(WebOSService.HELPL);

				String curURL = req.getRequestURI();
				String prePath = FileUtil.getFilePath(curURL);

				try {
					res.sendRedirect(prePath + fileDir);
				} catch (IOException e) {
					throw new WRException(65537, e);
				}
			} else {
				String sFileName = ctx.getServletContext().getRealPath(path.substring(1));
				String helpDir = ctx.getServletContext().getRealPath("help");
				// Rejects help paths that resolve outside the servlet context's help directory,
				// for example through "..", before any file is opened.
				if (sFileName != null && helpDir != null && !isInsideDir(helpDir, sFileName)) {
					throw new WRException(65538, "Can not found the resource " + path);
				}
				File tmpFile = new File(sFileName);

				if (tmpFile.exists()) {
					writeFile(res, sFileName, mimeType, bInLocal);
				} else {
					writeHandleContent(res, webos.getRealPath(path), mimeType, bInLocal);
				}
			}
		}

		return 0;
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
	 * so that a sibling such as /app/helpx/a is not taken as inside /app/help, while /app/help/a
	 * is; an IOException while resolving counts as outside.
	 */
	private static boolean isInsideDir(String baseDir, String filePath) {
		try {
			String base = new File(baseDir).getCanonicalPath();
			String target = new File(filePath).getCanonicalPath();
			String prefix = base.endsWith(File.separator) ? base : base + File.separator;
			return target.equals(base) || target.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	private void writeFile(HttpServletResponse res, String path, String mimeType, boolean bInLocal)
			throws WRException {
		// The path is turned into a URL by FileUtil.getResource and read from that URL; failure to
		// open maps to code 65537.
		URL url = FileUtil.getResource(path);
		InputStream in = null;
		try {
			in = url.openStream();
		} catch (IOException e) {
			throw new WRException(65537, e);
		}
		writeStream(res, in, path, mimeType, bInLocal);
	}

	private void writeStream(HttpServletResponse res, InputStream in, String fileName, String mimeType, boolean bInLocal) throws WRException {
		OutputStream out = null;
		int iSize = res.getBufferSize();
		int bufsize;
		byte[] bs;
		int sz;

		// Copies in chunks the size of the response buffer, or 2048 bytes when the container
		// reports no positive buffer size.
		bufsize = iSize > 0 ? iSize : 2048;
		try {
			out = getOutputStream(res, fileName, mimeType, bInLocal);

			bs = new byte[bufsize];
			sz = in.read(bs);
			// read returns -1 at end of stream; with a non-empty buffer it does not return 0
			// otherwise, so the loop copies the whole stream.
			while (sz > 0) {
				out.write(bs, 0, sz);
				sz = in.read(bs);
			}
		} catch (Exception e) {
			// Socket failures are tested first because SocketException is an IOException and would
			// otherwise map to 65537; a socket error wrapped as the cause also counts.
			if (e instanceof SocketException || e.getCause() instanceof SocketException) {
				throw new WRException(131073, e);
			}
			if (e instanceof FileNotFoundException) {
				throw new WRException(65538, e);
			} else if (e instanceof IOException) {
				throw new WRException(65537, e);
			}

			throw new WRException(16711681, e);
		} finally {
			// The response stream is only flushed, never closed, while the input stream is always
			// closed, on success and on failure alike.
			if (out != null) {
				try {
					out.flush();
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

	private void writeHandleContent(HttpServletResponse res, String path, String mimeType, boolean bInLocal) throws WRException {
		OutputStream out = null;
		FileService.Handle h = null;
		byte[] bs;
		int sz;
		int iSize = res.getBufferSize();
		int bufsize;

		bufsize = iSize > 0 ? iSize : 2048;
		try {
			// The handle is opened before any header is set, so a missing file fails before the
			// content type is written.
			h = webos.open(path, "r");
			out = getOutputStream(res, path, mimeType, bInLocal);
			bs = webos.read(h, bufsize);
			sz = bs.length;

			// The WebOSService read signals end of file with an empty array, which ends the loop.
			while (sz != 0) {
				out.write(bs, 0, sz);
				bs = webos.read(h, bufsize);
				sz = bs.length;
			}
		} catch (Exception e) {
			if (e instanceof SocketException || e.getCause() instanceof SocketException) {
				throw new WRException(131073, e);
			}
			if (e instanceof FileNotFoundException) {
				throw new WRException(65538, e);
			} else if (e instanceof IOException) {
				throw new WRException(65537, e);
			}

			throw new WRException(16711681, e);
		} finally {
			if (out != null) {
				try {
					out.flush();
				} catch (IOException e) {
				}
			}
			// The handle is released through WebOSService.close even when copying fails; errors
			// while closing are ignored.
			if (h != null) {
				try {
					webos.close(h);
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Headers must be set before getOutputStream is called and anything is written. Example: with
	 * bInLocal true the header has the form attachment;filename="<name>", where the name is
	 * produced by FileUtil.getFileName from the path.
	 */
	private OutputStream getOutputStream(HttpServletResponse res, String fileName, String mimeType, boolean bInLocal) throws IOException {
		if (bInLocal) {
			res.setHeader("Content-Disposition", "attachment;filename=\"" + FileUtil.getFileName(fileName) + "\"");
		}
		res.setContentType(mimeType);
		return res.getOutputStream();
	}
}
