/*
 * When a Spring MVC handler lets it escape, the response is HTTP 412 Precondition Failed, the same
 * status UndefineParameterException uses.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.PRECONDITION_FAILED, reason = "필수 파라미터 누락")
public class InvalidMustParameterException extends AbsHttpException {
	public InvalidMustParameterException(String message) {
		super(message);
	}
}
