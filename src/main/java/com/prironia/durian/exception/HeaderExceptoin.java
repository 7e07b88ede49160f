/*
 * When a Spring MVC handler lets it escape, the response is HTTP 417 Expectation Failed with the
 * annotation's reason text.
 */
package com.prironia.durian.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

@ResponseStatus(value = HttpStatus.EXPECTATION_FAILED, reason = "HTTP Head의 필수 정보 누락")
public class HeaderExceptoin extends AbsHttpException {
	public HeaderExceptoin(String message) {
		super(message);
	}
}
