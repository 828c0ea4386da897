package com.mirevo.web;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The error of the web tier: a numeric code (category &lt;&lt; 16 | number) whose text lives in the NLS bundle of
 * error texts, with an optional detail and cause.
 */
public class WRException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/** The NLS bundle of error texts, keyed by the decimal code. */
	private static final String BUNDLE = "com.mirevo.web.errors";

	private final int code;

	private final String detail;

	public WRException(int code) {
		this(code, null, null);
	}

	public WRException(int code, Throwable cause) {
		this(code, null, cause);
	}

	public WRException(int code, String detail) {
		this(code, detail, null);
	}

	private WRException(int code, String detail, Throwable cause) {
		super(cause);
		this.code = code;
		this.detail = detail;
	}

	public int getErrorCode() {
		return code;
	}

	@Override
	public String getMessage() {
		return getMessage(Locale.getDefault());
	}

	/**
	 * @return the text of the code from the error bundle in the locale, followed by the detail where there is one
	 */
	public String getMessage(Locale locale) {
		String text;
		try {
			text = ResourceBundle.getBundle(BUNDLE, locale).getString(String.valueOf(code));
		} catch (MissingResourceException e) {
			text = "Error " + code;
		}
		return detail == null ? text : text + ": " + detail;
	}
}
