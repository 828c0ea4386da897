/*
 * Holds a signed-in user's ID, locale, time zone and admin flag in final fields set once by the
 * constructor; country and language are read from the locale.
 */
package com.mirevo.web;

import java.io.Serializable;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The signed-in user: ID, locale, time zone and whether it is an administrator.
 */
public final class UserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String userID;

	private final Locale locale;

	private final TimeZone timeZone;

	private final boolean admin;

	public UserInfo(String userID, Locale locale, TimeZone timeZone, boolean admin) {
		this.userID = userID;
		this.locale = locale;
		this.timeZone = timeZone;
		this.admin = admin;
	}

	public String getUserID() {
		return userID;
	}

	public Locale getLocale() {
		return locale;
	}

	public TimeZone getTimeZone() {
		return timeZone;
	}

	/**
	 * Needs a non-null locale, else this throws NullPointerException, since the constructor does
	 * not check it.
	 */
	public String getCountry() {
		return locale.getCountry();
	}

	public String getLanguage() {
		return locale.getLanguage();
	}

	public boolean isAdmin() {
		return admin;
	}

	/**
	 * Administrators may publish.
	 */
	public boolean hasPublishPrivilege() {
		// Publishing follows the admin flag alone, so a non-admin never may publish.
		return admin;
	}
}
