/*
 * Unchecked exception under the AbsException root, with only a message constructor.
 */
package com.prironia.durian.pool.exception;

import com.prironia.durian.exception.AbsException;

public class SshException extends AbsException {
	public SshException(String message) {
		super(message);
	}
}
