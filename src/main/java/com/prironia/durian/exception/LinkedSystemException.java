/*
 * When a Spring MVC handler lets it escape, the response is HTTP 502 Bad Gateway with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.BAD_GATEWAY, reason = "연동 시스템과의 연동 불가능")
public class LinkedSystemException extends AbsHttpException {
	public LinkedSystemException(String message) {
		super(message);
	}
}
