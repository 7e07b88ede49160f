/*
 * When a Spring MVC handler lets it escape, the response is HTTP 503 Service Unavailable with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.SERVICE_UNAVAILABLE, reason = "DBMS 예외 발생")
public class DatabaseException extends AbsHttpException {
	public DatabaseException(String message) {
		super(message);
	}
}
