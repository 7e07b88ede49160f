/*
 * When a Spring MVC handler lets it escape, the response is HTTP 406 Not Acceptable with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.NOT_ACCEPTABLE, reason = "지원하지 않는 포맷 요청")
public class NotSupportFormatException extends AbsHttpException {
	public NotSupportFormatException(String message) {
		super(message);
	}
}
