/*
 * Stores an optional exception and result object. The exception alone decides success, so a failed
 * result can still carry an object.
 */
package com.mirevo.web;

/**
 * A plain Result.
 */
public class ResultImpl implements Result {

	private static final long serialVersionUID = 1L;

	private WRException exception;

	private ResultObject resultObject;

	/**
	 * An OK result.
	 */
	public ResultImpl() {
	}

	/**
	 * A failed result.
	 */
	public ResultImpl(WRException e) {
		exception = e;
	}

	@Override
	public boolean isOK() {
		return exception == null;
	}

	@Override
	public WRException getException() {
		return exception;
	}

	@Override
	public int getErrorCode() {
		// Delegates to the exception's code, giving 0 for an OK result.
		return exception == null ? 0 : exception.getErrorCode();
	}

	@Override
	public ResultObject getResultObject() {
		return resultObject;
	}

	public void setResultObject(ResultObject o) {
		resultObject = o;
	}
}
