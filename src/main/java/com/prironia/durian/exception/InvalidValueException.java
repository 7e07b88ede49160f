/*
 * When a Spring MVC handler lets it escape, the response is HTTP 422 Unprocessable Entity with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.UNPROCESSABLE_ENTITY, reason = "파라미터의 값이 잘못됨")
public class InvalidValueException extends AbsHttpException {
	public InvalidValueException(String message) {
		super(message);
	}
}
