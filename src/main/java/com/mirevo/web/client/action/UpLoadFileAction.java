/*
 * Receives a multipart/form-data upload, streams each file part to a temp file and answers with a
 * JSON list of the stored files. _doAction reads the request body in BUFFER_SIZE chunks and feeds
 * each chunk to one MultiPartParser. The parser holds unmatched bytes in its own buffer, cuts
 * parts at the boundary taken from the first body line, and appends finished FormData records to
 * the shared list. Once the stream ends, _doAction keeps calling parse with size 0 until it
 * returns 0, which happens at the closing delimiter. Only records with a path become FileDef
 * entries under "uploads"; any parse or read failure is written as an error message instead.
 */
package com.mirevo.web.client.action;

import com.mirevo.web.ResultObjectImpl;
import com.mirevo.web.WRException;
import com.mirevo.web.beans.FileDef;
import com.mirevo.web.client.Logger;
import com.mirevo.web.client.Message;
import com.mirevo.web.util.FileUtil;
import org.json.JSONArray;
import org.json.JSONException;
import com.mirevo.web.vfs.HostFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public final class UpLoadFileAction extends AbstractAction
{
	/**
	 * Matched with indexOf because the header also carries the boundary parameter after this type.
	 */
	private final static String MULTIPART_FORM_DATA = "multipart/form-data";

	/**
	 * Size of each read from the request stream; the parser's holding buffer is 16 times the chunk
	 * array, 16384 bytes.
	 */
	private final static int BUFFER_SIZE = 1024;

	/**
	 * Line break that ends each header line and comes before every boundary inside the body.
	 */
	private final static byte[] CRLF = { (byte)0x0D, (byte)0x0A };

	/**
	 * One form part. path is set only for parts with a non-empty filename (an empty file input sends
	 * an empty one); plain fields fill value instead. The output stream opens on the first write.
	 */
	private class FormData
	{
		String name;

		String fileName;

		String contentType;

		String path;

		String value;

		/**
		 * Opened by the first write and closed by close; stays null for parts without a path.
		 */
		FileOutputStream output;

		public void setFileName(String fileName)
		{
			// The client filename is reduced by FileUtil.getFileName before it is joined to
			// E.getTempDir() to form the temp file path.
			this.fileName = FileUtil.getFileName(fileName);
			if (this.fileName.length() > 0)
				this.path = new File(E.getTempDir(), this.fileName).getAbsolutePath();
		}

		public void write(byte[] bytes, int offset, int length) throws WRException
		{
			if (path == null)
				return;
			if (output == null) {
				try {
					output = new FileOutputStream(path);
				}
				catch (FileNotFoundException e) {
					// Failure to create the temp file gives code 65538; a failed write gives
					// 65537.
					throw new WRException(65538, e);
				}
			}
			try {
				output.write(bytes, offset, length);
			}
			catch (IOException e) {
				throw new WRException(65537, e);
			}
		}

		public void close()
		{
			// Does nothing for a part that never opened a stream; close errors are swallowed.
			if (output != null)
				try {
					output.close();
				}
				catch (IOException e) {}
		}
	}

	/**
	 * Incremental parser: bytes arrive through parse and stay in buffer until a boundary, or
	 * enough data, lets them be assigned to currentPart.
	 */
	private class MultiPartParser
	{
		private ArrayList formDataList;

		/**
		 * First line of the body, including its leading dashes; null until the first parse call
		 * reads it.
		 */
		private byte[] boundary;

		private byte[] buffer;

		/**
		 * Count of held bytes; held data starts at index 0 and is shifted back there after each
		 * consumed piece.
		 */
		private int bufferLength;

		/**
		 * Part whose header has been read but whose closing boundary has not been seen yet;
		 * _doAction closes it in its finally block.
		 */
		private FormData currentPart;

		public MultiPartParser(ArrayList formDataList)
		{
			this.formDataList = formDataList;
		}

		/**
		 * Appends size bytes of input to the held bytes and handles one boundary step per call,
		 * recursing while another boundary is held. Returns the count still held, or 0 when a part
		 * header is incomplete or the closing delimiter is reached; the drain loop in _doAction
		 * stops on 0.
		 */
		public int parse(byte[] input, int size) throws WRException
		{
			int index;
			if (boundary == null) {
				boundary = readBoundary(input, size);
				if (boundary == null)
					throw malformedRequest();
				// The holding buffer is fixed at 16 times the chunk array, and a chunk that would
				// overflow it is rejected as malformed. The first chunk is then parsed again as
				// ordinary data, so its boundary line starts part one.
				buffer = new byte[input.length << 4];
				bufferLength = 0;
				return parse(input, size);
			}
			if (size > 0) {
				if (size > buffer.length - bufferLength)
					throw malformedRequest();
				System.arraycopy(input, 0, buffer, bufferLength, size);
				bufferLength += size;
			}
			index = indexOf(buffer, 0, bufferLength, boundary);
			if (index != -1) {
				if (index == 0) {
					/*
					 * new FormData record
					 */
					int lineIndex, startIndex = boundary.length + 2;
					lineIndex = indexOf(buffer, startIndex, bufferLength, CRLF);
					if (lineIndex == -1 || (lineIndex - startIndex) == 0)
						return 0;
					String str = null;
					try {
						str = new String(buffer, startIndex, lineIndex - startIndex, "UTF-8");
						startIndex = lineIndex + 2;
					}
					catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					if (str == null)
						throw malformedRequest();
					// Splits e.g. Content-Disposition: form-data; name="f"; filename="a.txt" into
					// three tokens: a third token marks a file part, exactly two a plain field,
					// and fewer is malformed.
					String[] tokens = str.split(";");
					if (tokens.length < 2)
						throw malformedRequest();
					currentPart = new FormData();
					currentPart.name = extractValue(tokens[1]);
					if (tokens.length > 2) {
						// this part is a file
						currentPart.setFileName(FileUtil.getFileName(extractValue(tokens[2])));
						// The next line is the part's Content-Type header, kept whole as text.
						lineIndex = indexOf(buffer, startIndex, bufferLength, CRLF);
						if (lineIndex == -1)
							return 0;
						currentPart.contentType = new String(buffer, startIndex, lineIndex - startIndex);
						startIndex = lineIndex + 2;
					}

					// Skips the empty line that ends the part headers, so startIndex points at the
					// body.
					startIndex += 2;
					if (startIndex > bufferLength)
						return 0;

					// A plain field's value is taken up to the first CRLF and finished at once, so
					// it never stays currentPart across calls.
					if (tokens.length < 3) {
						// fetch value
						lineIndex = indexOf(buffer, startIndex, bufferLength, CRLF);
						if (lineIndex == -1)
							return 0;
						try {
							currentPart.value = new String(buffer, startIndex, lineIndex - startIndex, "UTF-8");
							startIndex = lineIndex + 2;
							formDataList.add(currentPart);
							currentPart.close();
							currentPart = null;
						}
						catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
					// Drops the consumed header bytes; a file part stays open as currentPart and
					// receives the data that follows.
					bufferLength -= startIndex;
					System.arraycopy(buffer, startIndex, buffer, 0, bufferLength);
				}
				else {
					if (currentPart != null) {
						// Data before the boundary ends with the CRLF that belongs to the
						// delimiter, so two bytes are left out; Math.max keeps an empty body from
						// going negative.
						currentPart.write(buffer, 0, Math.max(index - 2, 0));
						formDataList.add(currentPart);
						currentPart.close();
						currentPart = null;
					}
					// Shifts so the boundary sits at index 0, where the next round reads the
					// following header.
					bufferLength -= index;
					System.arraycopy(buffer, index, buffer, 0, bufferLength);
				}
				// Works through the next part of the same chunk, so held bytes do not pile up.
				if (indexOf(buffer, 0, bufferLength, boundary) != -1)
					return parse(input, 0);
			}
			else {
				// No boundary yet. All but the last boundary.length + 2 bytes are flushed, keeping a
				// tail in case the CRLF and boundary straddle two chunks. With 1100 bytes held and a
				// 40-byte boundary, 1058 are written and 42 kept.
				int writeLength = bufferLength - boundary.length - CRLF.length;
				// Too little is held to tell data from a split boundary. While chunks still
				// arrive, it waits; during the drain (size 0) the body ended without a closing
				// delimiter.
				if (writeLength <= 0) {
					if (size == 0)
						throw malformedRequest();
					return bufferLength;
				}
				if (currentPart != null)
					currentPart.write(buffer, 0, writeLength);
				bufferLength = boundary.length + CRLF.length;
				System.arraycopy(buffer, writeLength, buffer, 0, bufferLength);
			}
			return bufferLength;
		}
	}

	/**
	 * Takes the quoted value after '=' and drops the last character: in ' name="file"' the = is at
	 * 5, so substring 7..11 gives file. A token without '=' yields startIndex 1 and is malformed.
	 */
	private static String extractValue(String token)
	{
		int startIndex = token.indexOf("=") + 2, endIndex = token.length() - 1;
		if (startIndex < 2 || startIndex > endIndex)
			throw malformedRequest();
		return token.substring(startIndex, endIndex);
	}

	/**
	 * All framing errors share code 131073, the same code _doAction gives stream IOExceptions.
	 */
	private static WRException malformedRequest()
	{
		return new WRException(131073, new IOException("Malformed multipart request"));
	}

	/**
	 * The boundary is the first line of the first chunk; with no CRLF in that chunk the result is
	 * null, so an empty body or a first line longer than one chunk is rejected.
	 */
	private static byte[] readBoundary(byte[] bs, int offset)
	{
		int lineIndex = indexOf(bs, 0, offset, CRLF);
		return lineIndex != -1 ? copyRange(bs, 0, lineIndex) : null;
	}

	/**
	 * Returns the start of the first match of toFind within original[start, end), or -1, scanning
	 * forward and restarting the pattern at each mismatching byte.
	 */
	private static int indexOf(byte[] original, int start, int end, byte[] toFind)
	{
		int patternLength = toFind.length;
		if (end < patternLength) {
			return -1;
		}
		int found = -1;
		int foundEnd = -1;
		for (int y = 0, x = start; x < end; x++) {
			if (original[x] == toFind[y]) {
				found = found == -1 ? x : found;
				if (y++ == (patternLength - 1)) {
					foundEnd = x;
					break;
				}
			}
			else {
				found = -1;
				y = 0;
			}
		}
		return foundEnd != -1 ? found : -1;
	}

	/**
	 * Copies original[from, to); a to past the array end leaves the extra tail as zeros.
	 */
	private static byte[] copyRange(byte[] original, int from, int to)
	{
		int newLength = to - from;
		if (newLength < 0)
			throw new IllegalArgumentException(from + " > " + to);
		byte[] copy = new byte[newLength];
		System.arraycopy(original, from, copy, 0, Math.min(original.length - from, newLength));
		return copy;
	}

	@Override
	protected int _doAction(HttpServletRequest request, HttpServletResponse response)
	{
		String contentType = request.getContentType();
		// Only multipart requests are parsed; any other request returns 0 without a response being
		// written.
		if (contentType != null && contentType.indexOf(MULTIPART_FORM_DATA) != -1) {
			int ret = 0;
			ArrayList dataList = new ArrayList();
			MultiPartParser parser = new MultiPartParser(dataList);
			byte[] buffer = new byte[BUFFER_SIZE];
			InputStream input = null;
			long length = 0;
			int readed = 0;
			try {
				input = request.getInputStream();
				// parse's return value is ignored here; each chunk just adds to the held bytes.
				while ((readed = input.read(buffer)) != -1) {
					length += readed;
					parser.parse(buffer, readed);
				}
				// Works through what is still held after the stream ends.
				while (parser.parse(buffer, 0) > 0)
					;
			}
			catch (WRException e) {
				// Each failure writes an error message and returns its code; the finally block
				// still runs on these returns.
				Logger.logE(e);
				super.writeErrorMessage(response, e, locale);
				ret = e.getErrorCode();
				return ret;
			}
			catch (IOException e) {
				WRException exception = new WRException(131073, e);
				Logger.logE(exception);
				super.writeErrorMessage(response, exception, locale);
				ret = exception.getErrorCode();
				return ret;
			}
			finally {
				// Closes the part that was being written when parsing or reading failed.
				if (parser.currentPart != null)
					parser.currentPart.close();
			}

			JSONArray aryElement = new JSONArray();
			Iterator iterator = dataList.iterator();
			while (iterator.hasNext()) {
				FormData formData = (FormData)iterator.next();
				// Plain fields and empty file inputs have no path and are left out of the reply.
				if (formData.path != null) {
					String fileName = FileUtil.getFileName(formData.path);
					// The temp file is wrapped as a HostFile of proc, and the path from that
					// wrapper is what the client receives.
					HostFile file = new HostFile(proc, fileName, new File(formData.path));
					FileDef fileDef = new FileDef(formData.name, fileName, file.getPath());
					try {
						aryElement.put(fileDef.toJSONObject());
					}
					catch (JSONException e) {
						// A JSON failure writes error 196609 in place of the uploads list.
						WRException exception = new WRException(196609, e);
						Logger.logE(exception);
						super.writeErrorMessage(response, exception, locale);
						ret = exception.getErrorCode();
						return ret;
					}
				}
			}
			Message.writeMessage(request, response, new Message(new ResultObjectImpl("uploads", aryElement), locale));
			return ret;
		}
		return 0;
	}
}
