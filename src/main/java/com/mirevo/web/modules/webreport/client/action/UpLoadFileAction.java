/*
 * Reads a multipart/form-data request body in 1024-byte chunks and splits it at the boundary taken
 * from its first line, streaming each file part into a random directory under the JVM temporary
 * directory and keeping plain field values as strings. MultiPartParser holds unconsumed bytes in
 * its own buffer between calls, and its current FormData is the part still being filled; a
 * jrd_window field sets the inherited tid, WM and win fields. After parsing, doAction copies each
 * stored file under the path from getTemporaryPath, deletes the parse-time copy, and answers with
 * a JSON array of file descriptions under "uploads".
 */
package com.mirevo.web.modules.webreport.client.action;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.FileUtil;
import com.mirevo.web.util.Tools;
import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * 处理上传的文件，上传多个文件时，并根据boundary分离
 */
public class UpLoadFileAction extends WRPTCAbstractAction {
    private static final String MULTIPART_FORM_DATA = "multipart/form-data";
    /**
     * Line terminator used to find the ends of header lines and to account for the CRLF that
     * precedes each boundary.
     */
    private static final byte[] CRLF = {'\r', '\n'};
    /**
     * Read size for the request stream; the parser sizes its own buffer at sixteen times this,
     * 16384 bytes.
     */
    private static final int BUFFER_SIZE = 1024;

    @Override
    public int doAction(final ServletRequest request, final ServletResponse response) {
        final String contentType = request.getContentType();
        // Only multipart bodies are handled; any other content type falls through to return 0 with
        // nothing written to the response.
        if (contentType != null && contentType.indexOf(MULTIPART_FORM_DATA) != -1) {
            // checkActionEnv is not called here, so the message locale comes straight from the
            // request, with the JVM default when the request gives none.
            Locale locale = request.getLocale();
            if (locale == null) {
                locale = Locale.getDefault();
            }

            final ArrayList formDataList = new ArrayList();
            MultiPartParser parser = new MultiPartParser(formDataList);
            int count;
            final byte[] buffer = new byte[BUFFER_SIZE];
            InputStream in = null;
            try {
                in = request.getInputStream();
                // Each read passes only the bytes actually read; the parser copies them into its
                // own buffer, so this buffer can be refilled by the next read.
                while ((count = in.read(buffer)) != -1) {
                    parser.parse(buffer, count);
                }
                // After end of input, parse is called with no new bytes until it returns 0, so
                // parts still in the parser buffer get processed. At the closing delimiter, whose
                // boundary is followed by two dashes and a CRLF, the header search finds an empty
                // line and returns 0; a body with no closing boundary makes parse throw instead.
                while (parser.parse(buffer, 0) > 0)
                    ;
            } catch (WRException e) {
                Logger.logE(e);
                return super.writeErrorMessage(response, e, locale);
            } catch (IOException e) {
                final WRException ex = new WRException(131073, e);
                Logger.logE(ex);
                return super.writeErrorMessage(response, ex, locale);
            } finally {
                if (parser.current != null) { // the part being written when parsing failed
                    parser.current.close();
                }
            }

            final JSONArray uploads = new JSONArray();
            final Iterator iterator = formDataList.iterator();
            while (iterator.hasNext()) {
                final FormData formData = (FormData) iterator.next();
                // 只处理上传的文件（有存储路径的表单项）
                if(formData.filePath != null){
                    // 文件名称
                    final String filename = FileUtil.getFileName(formData.filePath);
                    // 用户临时目录/文件名,进行文件拷贝
                    String path = getTemporaryPath();
                    if (path != null) {
                        // No separator is inserted, so the value from getTemporaryPath is used as
                        // a prefix exactly as returned.
                        path += filename;
                        try {
                            FileUtil.copyFile(formData.filePath, path);
                            // 拷贝后，删除临时目录内容
                            FileUtil.deletePath(FileUtil.getFilePath(formData.filePath));
                        } catch (IOException e) {
                            //抛出错误，终止处理文件
                            final WRException ex = new WRException(65537, e);
                            Logger.logE(ex);
                            throw ex;
                        }
                    } else {
                        // A file part with no temporary path ends processing with an exception
                        // carrying the window id, not with an error response.
                        throw new WRException(524291, String.valueOf(tid));
                    }

                    // 根据路径处理替换/与\的问题
                    path = path.replaceAll("\\\\", "/");
                    // 封装后的数据对象，表单name值，文件名，路径
                    final FileDef fileDef = new FileDef(formData.name, filename, path);
                    try {
                        // A JSON conversion failure answers with an error, dropping the entries
                        // already collected.
                        uploads.put(fileDef.toJSONObject());
                    } catch (JSONException e) {
                        final WRException ex = new WRException(196609, e);
                        Logger.logE(ex);
                        return super.writeErrorMessage(response, ex, locale);
                    }
                }
                
            }
            return super.writeMessage(response,new Message(new ResultObjectImpl("uploads", uploads), locale));
        }
        return 0;
    }

    /**
     * Incremental parser whose state persists across parse calls: boundary is fixed from the first
     * chunk, buffer holds bytes not yet consumed with bufferLength counting them, and current is
     * the part whose content is still being written. Each call consumes what it can and leaves the
     * rest at the start of buffer.
     */
    private class MultiPartParser {
        private ArrayList formDataList;
        private byte[] boundary;
        private byte[] buffer;
        private int bufferLength;
        private FormData current;

        public MultiPartParser(final ArrayList formDataList) {
            this.formDataList = formDataList;
        }

        /**
         * Appends length bytes of chunk, then consumes complete delimiters, headers and content;
         * it returns 0 when a header is incomplete or the closing delimiter is reached, otherwise
         * the number of bytes left in buffer. A call with length 0 only reprocesses what is
         * already buffered.
         */
        public int parse(final byte[] chunk, final int length) throws WRException {
            if (boundary == null) { // 第一行为boundary
                boundary = getFirstLine(chunk, length);
                // Sized once from the first chunk: 1024 << 4 gives 16384 bytes for the reads made
                // by doAction.
                buffer = new byte[chunk.length << 4];
                bufferLength = 0;
                // Recursing with the same chunk, now that boundary is set, copies the whole chunk,
                // boundary line included, into buffer so it is parsed as the first delimiter.
                return parse(chunk, length);
            }
            if (length > 0) {
                System.arraycopy(chunk, 0, buffer, bufferLength, length);
                bufferLength += length;
            }
            // An index of 0 means buffer starts at a delimiter; a positive index means content for
            // current precedes it.
            final int index = indexOf(buffer, 0, bufferLength, boundary);
            if (index != -1) {
                if (index == 0) { // 新的FormData
                    // Skips the boundary and the CRLF after it, landing on the first header line
                    // of the part.
                    int startPos = boundary.length + 2;
                    // parse headers
                    final int pos = indexOf(buffer, startPos, bufferLength, CRLF);
                    // Returning without consuming leaves buffer starting at the same delimiter, so
                    // the next call with more bytes parses this header again from the start.
                    if (pos == -1) {
                        return 0; // not enough data
                    }
                    // The closing delimiter produces this empty line, since its two trailing
                    // dashes are skipped as if they were the CRLF, so parsing stops here.
                    if (pos - startPos == 0) {
                        return 0;
                    }
                    String line = null;
                    try {
                        line = new String(buffer, startPos, pos - startPos, "UTF-8");
                        startPos = pos + 2;
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // For Content-Disposition: form-data; name="f"; filename="a.txt" the split
                    // gives three fields, the second holding the field name and the third the file
                    // name; a plain field yields only two.
                    final String[] fields = line.split(";");
                    current = new FormData();
                    current.name = parseQuotedValue(fields[1]);
                    if (fields.length > 2) { // file
                        current.setFileName(FileUtil.getFileName(parseQuotedValue(fields[2])));
                        final int nextPos = indexOf(buffer, startPos, bufferLength, CRLF);
                        // Needs the end of the Content-Type line plus four more bytes, that line's
                        // CRLF and the blank line after it, before the part body can begin.
                        if (nextPos == -1 || nextPos + 4 > bufferLength) {
                            return 0; // not enough data: content type or blank line
                        }
                        current.contentType = new String(buffer, startPos, nextPos - startPos);
                        startPos = nextPos + 2;
                    }
                    // Skips the CRLF of the blank line that ends the headers; for a file part,
                    // startPos now points at the first content byte.
                    startPos += 2;
                    // A plain value is read only up to the next CRLF, so a value containing a line
                    // break is cut there.
                    if (fields.length < 3) { // normal field, get value
                        final int nextPos = indexOf(buffer, startPos, bufferLength, CRLF);
                        if (nextPos == -1) {
                            return 0; // not enough data
                        }
                        try {
                            current.value = new String(buffer, startPos, nextPos - startPos, "UTF-8");
                            startPos = nextPos + 2;
                            // A jrd_window field switches the inherited window context: tid is
                            // parsed from its value, and WM and win are looked up for it.
                            if (current.name.equals("jrd_window")) {
                                tid = Tools.parseID(current.value);
                                WM = getWindowManager();
                                win = WM.getWindow(tid);
                            }
                            // Plain fields are complete here and are stored at once; close does
                            // nothing for them, since they never open a stream.
                            formDataList.add(current);
                            current.close();
                            current = null;
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }

                    }
                    // Drops the consumed delimiter, headers and any field value, so buffer again
                    // starts at unparsed data.
                    bufferLength -= startPos;
                    System.arraycopy(buffer, startPos, buffer, 0, bufferLength);
                } else {
                    if (current != null) {
                        // index - 2 leaves out the CRLF that precedes the delimiter, which belongs
                        // to the multipart framing and not to the file content.
                        current.write(buffer, 0, index - 2);
                        formDataList.add(current);
                        current.close();
                        current = null;
                    }
                    // Shifts the delimiter to position 0, so the next pass takes the new-part
                    // branch.
                    bufferLength -= index;
                    System.arraycopy(buffer, index, buffer, 0, bufferLength);
                }
                // Several parts can arrive in one chunk, so parsing repeats with length 0 until no
                // complete delimiter is left in buffer.
                if (indexOf(buffer, 0, bufferLength, boundary) != -1) {
                    return parse(chunk, 0); // next FormData of the same chunk
                }
            } else {
                // With no delimiter in view, all but the last boundary.length + 2 bytes are
                // written, since those could be the start of a delimiter split across reads; for a
                // 40-byte boundary and 1024 buffered bytes, 982 are written and 42 kept.
                final int writeLen = bufferLength - boundary.length - CRLF.length;
                if (writeLen <= 0) { // too few bytes to tell content from a split boundary
                    if (length == 0) { // input ended without the closing boundary
                        throw new WRException(131073, new IOException("Malformed multipart request"));
                    }
                    return bufferLength;
                }
                current.write(buffer, 0, writeLen);
                bufferLength = boundary.length + CRLF.length;
                System.arraycopy(buffer, writeLen, buffer, 0, bufferLength);
            }
            return bufferLength;
        }

    }

    /**
     * One parsed part: plain fields set only name and value, while file parts also set fileName
     * and contentType and, when the file name is non-empty, filePath, and stream their content to
     * it through output.
     */
    private class FormData {
        String name;
        String fileName;
        String contentType;
        String filePath;  //存储路径+文件名
        String value;
        FileOutputStream output;

        public FormData() {
        }

        /**
         * Each stored file gets its own random-numbered directory under java.io.tmpdir, so two
         * parts with the same file name do not share a directory unless the random numbers
         * collide.
         */
        public void setFileName(final String fileName) {
            this.fileName = FileUtil.getFileName(fileName);
            if (this.fileName.length() == 0) { // an empty file input: no file, no path
                return;
            }
            String tmpdir = System.getProperty("java.io.tmpdir");
            if (!tmpdir.endsWith(File.separator)) {
                tmpdir += File.separator;
            }
            tmpdir += (new Random()).nextLong() + File.separator;
            final File cf = new File(tmpdir);
            if (!cf.exists()) {
                cf.mkdirs();
            }
            filePath = tmpdir + fileName;
        }

        /**
         * Content of parts without filePath, meaning plain fields and empty file inputs, is
         * discarded. The file is opened on the first write, and an empty body still creates it,
         * because the final write passes zero bytes.
         */
        public void write(final byte[] buffer, final int off, final int len) throws WRException {
            if (filePath == null) {
                return;
            }
            if (output == null) {
                try {
                    output = new FileOutputStream(filePath);
                } catch (FileNotFoundException e) {
                    throw new WRException(65538, e);
                }
            }
            try {
                output.write(buffer, off, len);
            } catch (IOException e) {
                throw new WRException(65537, e);
            }
        }

        /**
         * Close failures are ignored, so calling this from the finally block in doAction never
         * throws.
         */
        public void close() {
            if (output != null) {
                try {
                    output.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Takes the text between the quotes after the first '=', assuming the form name="value" ending
     * in a quote: for ' name="f"' the '=' is at 5, so the result runs from 7 up to the last
     * character, giving f.
     */
    private static String parseQuotedValue(final String value) {
        return value.substring(value.indexOf("=") + 2, value.length() - 1);
    }

    /**
     * Returns the bytes before the first CRLF, which for a multipart body is the delimiter such as
     * --xyz, or null when the chunk holds no CRLF.
     */
    private static byte[] getFirstLine(final byte[] buffer, final int bufferLength) {
        final int index = indexOf(buffer, 0, bufferLength, CRLF);
        byte[] line = null;
        if (index != -1) {
            line = copyRange(buffer, 0, index);
        }
        return line;
    }

    /**
     * 在array的[start, end)范围内查找subarray，返回起始位置，未找到返回-1
     */
    private static int indexOf(final byte[] array, final int start, final int end, final byte[] subarray) {
        final int length = subarray.length;
        if (end < length) {
            return -1;
        }
        int startIndex = -1;
        int endIndex = -1;
        int pos = 0;
        // pos counts consecutive matching bytes; a mismatch restarts the count at the next byte,
        // and matching the last pattern byte records the end and stops the scan.
        for (int i = start; i < end; ++i) {
            if (array[i] != subarray[pos]) {
                startIndex = -1;
                pos = 0;
            } else {
                if (startIndex == -1) {
                    startIndex = i;
                }
                if (pos++ == length - 1) {
                    endIndex = i;
                    break;
                }
            }
        }
        if (endIndex != -1) {
            return startIndex;
        } else {
            return -1;
        }
    }

    private static byte[] copyRange(final byte[] original, final int from, final int to) {
        final int newLength = to - from;
        if (newLength < 0) {
            throw new IllegalArgumentException(from + " > " + to);
        }
        final byte[] copy = new byte[newLength];
        // Math.min limits the copy to bytes that exist, so a to beyond the end of original leaves
        // the remainder zero-filled.
        System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
        return copy;
    }
}
