/*
 * Root unchecked exception type for the HTTP, API and connection-pool exceptions.
 */
package com.prironia.durian.exception;

public abstract class AbsException extends RuntimeException {
	public AbsException() {
		super();
	}

	public AbsException(String message) {
		super(message);
	}

}
