/*
 * When a Spring MVC handler lets it escape, the response is HTTP 405 Method Not Allowed with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.METHOD_NOT_ALLOWED, reason = "허용되지 않은 Method")
public class MethodNotAllowedException extends AbsHttpException {
	public MethodNotAllowedException(String message) {
		super(message);
	}
}
