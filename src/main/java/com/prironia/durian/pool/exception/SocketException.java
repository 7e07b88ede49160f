/*
 * Unchecked exception with only a message constructor, under the AbsException root.
 */
package com.prironia.durian.pool.exception;

import com.prironia.durian.exception.AbsException;

public class SocketException extends AbsException {
	public SocketException(String message) {
		super(message);
	}
}
