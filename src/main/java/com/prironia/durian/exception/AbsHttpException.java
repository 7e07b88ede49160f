/*
 * Base for exceptions whose subclasses carry @ResponseStatus HTTP mappings.
 */
package com.prironia.durian.exception;

public abstract class AbsHttpException extends AbsException {
	public AbsHttpException(String message) {
		super(message);
	}
}
