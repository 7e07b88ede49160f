/*
 * When a Spring MVC handler lets it escape, the response is HTTP 400 Bad Request with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_REQUEST, reason = "잘못된 요청")
public class BadRequestException extends AbsHttpException {
	public BadRequestException(String message) {
		super(message);
	}
}
