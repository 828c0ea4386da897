package com.mirevo.web;

import java.io.Serializable;

/**
 * The outcome of a service call: either OK with an optional result object, or the exception that failed it.
 */
public interface Result extends Serializable {

	boolean isOK();

	/**
	 * @return the failure, or null when OK
	 */
	WRException getException();

	/**
	 * @return 0 when OK, else the code of the exception
	 */
	int getErrorCode();

	ResultObject getResultObject();
}
