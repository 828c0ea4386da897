package com.mirevo.web.vfs;

import com.mirevo.web.WRException;
import com.mirevo.web.util.Discardable;

import java.io.InputStream;

/**
 * Opens the content of a StreamFile on demand; destroy frees what it opened.
 */
public interface InputStreamProvider extends Discardable {

	InputStream getInputStream() throws WRException;
}
