/*
 * When a Spring MVC handler lets it escape, the response is HTTP 500 Internal Server Error with
 * the annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.INTERNAL_SERVER_ERROR, reason = "서버내부 에러")
public class ServerInternalException extends AbsHttpException {
	public ServerInternalException(String message) {
		super(message);
	}
}
