/*
 * When a Spring MVC handler lets it escape, the response is HTTP 404 Not Found with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.NOT_FOUND, reason = "찾을수 없음")
public class NotFoundException extends AbsHttpException {
	public NotFoundException(String message) {
		super(message);
	}
}
