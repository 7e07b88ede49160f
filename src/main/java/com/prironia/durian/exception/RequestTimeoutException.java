/*
 * When a Spring MVC handler lets it escape, the response is HTTP 408 Request Timeout with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.REQUEST_TIMEOUT, reason = "시간 초과")
public class RequestTimeoutException extends AbsHttpException {
	public RequestTimeoutException(String message) {
		super(message);
	}
}
