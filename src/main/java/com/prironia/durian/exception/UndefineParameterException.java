/*
 * When a Spring MVC handler lets it escape, the response is HTTP 412 Precondition Failed; it
 * differs from InvalidMustParameterException only in reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.PRECONDITION_FAILED, reason = "정의되지 않은 파라미터가 포함되어 있음")
public class UndefineParameterException extends AbsHttpException {
	public UndefineParameterException(String message) {
		super(message);
	}
}
