/*
 * Unchecked exception that Ftp raises when connecting, logging in, listing or transferring fails.
 */
package com.prironia.durian.pool.exception;

import com.prironia.durian.exception.AbsException;

public class FtpException extends AbsException {

	public FtpException(String message) {
		super(message);
	}

}
