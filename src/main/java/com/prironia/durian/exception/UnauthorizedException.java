/*
 * When a Spring MVC handler lets it escape, the response is HTTP 401 Unauthorized with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.UNAUTHORIZED, reason = "권한없음")
public class UnauthorizedException extends AbsHttpException {
	public UnauthorizedException(String message) {
		super(message);
	}
}
