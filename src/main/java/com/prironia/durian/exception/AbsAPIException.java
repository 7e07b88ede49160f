/*
 * Unchecked base exception that pairs a numeric error code with an error message, which
 * getErrMessage returns separately from getMessage.
 */
package com.prironia.durian.exception;

public abstract class AbsAPIException extends AbsException {
	protected String errMsg = null;
	protected int errCode = 0;

	public AbsAPIException(String message, int errCd) {
		super(message);
		this.errMsg = message;
		this.errCode = errCd;
	}

	public AbsAPIException(String message, int errCd, Throwable t) {
		// Here getMessage reports the cause's text, while errMsg keeps the caller's message.
		super(t.getMessage());
		initCause(t);
		this.errCode = errCd;
		this.errMsg = message;

	}

	public AbsAPIException(int errCd, Throwable t) {
		super(t.getMessage());
		initCause(t);
		this.errMsg = "unknown error";
		this.errCode = errCd;

	}

	public String getErrMessage() {
		return errMsg;
	}

	public int getErrCode() {
		return errCode;
	}

}
