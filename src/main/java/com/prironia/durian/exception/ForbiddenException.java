/*
 * When a Spring MVC handler lets it escape, the response is HTTP 403 Forbidden with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.FORBIDDEN, reason = "금지됨")
public class ForbiddenException extends AbsHttpException {
	public ForbiddenException(String message) {
		super(message);
	}
}
