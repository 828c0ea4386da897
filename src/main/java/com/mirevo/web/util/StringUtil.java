package com.mirevo.web.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Rounding, number and hex texts, URL texts and the parsing of displayed values.
 */
public final class StringUtil {

	private static final Pattern URL = Pattern.compile("[A-Za-z][A-Za-z0-9+.-]+:.*", Pattern.DOTALL);

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private StringUtil() {
	}

	public static int round(double v) {
		return (int) Math.round(v);
	}

	/**
	 * @return v rounded half up to that many decimals
	 */
	public static double round(double v, int decimals) {
		if (Double.isNaN(v) || Double.isInfinite(v)) {
			return v;
		}
		return BigDecimal.valueOf(v).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}

	/**
	 * @return s with its %XX escapes (UTF-8) decoded; '+' stays as it is
	 */
	public static String decode(String s) {
		return URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8);
	}

	/**
	 * @return d in plain digits, without a trailing ".0" or an exponent: 12.0 gives "12"
	 */
	public static String doubleToString(double d) {
		if (Double.isNaN(d) || Double.isInfinite(d)) {
			return String.valueOf(d);
		}
		return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
	}

	public static String bytesToHexString(byte[] b) {
		if (b == null) {
			return null;
		}
		char[] cs = new char[b.length * 2];
		for (int i = 0; i < b.length; i++) {
			cs[2 * i] = HEX[(b[i] >> 4) & 0xF];
			cs[2 * i + 1] = HEX[b[i] & 0xF];
		}
		return new String(cs);
	}

	public static byte[] hexStringToBytes(String s) {
		if (s == null) {
			return null;
		}
		byte[] b = new byte[s.length() / 2];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
		}
		return b;
	}

	/**
	 * @return whether s starts with a scheme of two letters or more ("http:", "ftp:"...), unlike "C:\a"
	 */
	public static boolean isURL(String s) {
		return s != null && URL.matcher(s).matches();
	}

	/**
	 * Parses a value as the user sees it into the text of its real value: numbers in plain digits ("1234.5"), dates
	 * as "yyyy-MM-dd", times as "HH:mm:ss", timestamps as "yyyy-MM-dd HH:mm:ss"; other types as they are.
	 * 
	 * @param sqlType a java.sql.Types code
	 * @param pattern the display pattern, or null for the locale's forms
	 * @return the text (a String)
	 */
	public static Object unformat(int sqlType, String display, Locale locale, String pattern) throws ParseException {
		if (display == null || display.trim().length() == 0) {
			return display;
		}
		String text = display.trim();
		if (locale == null) {
			locale = Locale.getDefault();
		}
		switch (sqlType) {
		case Types.TINYINT:
		case Types.SMALLINT:
		case Types.INTEGER:
		case Types.BIGINT:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
		case Types.NUMERIC:
		case Types.DECIMAL:
			DecimalFormat nf = pattern != null ? new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(locale))
					: (DecimalFormat) NumberFormat.getInstance(locale);
			nf.setParseBigDecimal(true);
			ParsePosition pos = new ParsePosition(0);
			Number n = nf.parse(text, pos);
			if (n == null || pos.getIndex() != text.length()) {
				throw new ParseException("Not a number: " + display, pos.getErrorIndex());
			}
			return ((BigDecimal) n).stripTrailingZeros().toPlainString();
		case Types.DATE:
			return new SimpleDateFormat("yyyy-MM-dd").format(parseDate(text, pattern, "yyyy-MM-dd", locale,
					DateFormat.getDateInstance(DateFormat.SHORT, locale), DateFormat.getDateInstance(DateFormat.MEDIUM,
							locale), DateFormat.getDateInstance(DateFormat.LONG, locale)));
		case Types.TIME:
			return new SimpleDateFormat("HH:mm:ss").format(parseDate(text, pattern, "HH:mm:ss", locale,
					DateFormat.getTimeInstance(DateFormat.SHORT, locale), DateFormat.getTimeInstance(DateFormat.MEDIUM,
							locale)));
		case Types.TIMESTAMP:
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(parseDate(text, pattern, "yyyy-MM-dd HH:mm:ss",
					locale, DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, locale), DateFormat
							.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM, locale)));
		default:
			return display;
		}
	}

	/**
	 * Tries the pattern (if any), the real form, then the locale's forms; each must take the whole text.
	 */
	private static Date parseDate(String text, String pattern, String real, Locale locale, DateFormat... forms)
			throws ParseException {
		DateFormat[] all = new DateFormat[forms.length + 2];
		all[0] = pattern != null ? new SimpleDateFormat(pattern, locale) : null;
		all[1] = new SimpleDateFormat(real);
		System.arraycopy(forms, 0, all, 2, forms.length);
		for (DateFormat df : all) {
			if (df != null) {
				df.setLenient(false);
				ParsePosition pos = new ParsePosition(0);
				Date d = df.parse(text, pos);
				if (d != null && pos.getIndex() == text.length()) {
					return d;
				}
			}
		}
		throw new ParseException("Not a date or time: " + text, 0);
	}
}
