/*
 * Declares a GET API with id "hello" whose required and optional query parameter names are the
 * constants of two nested enums. executeAPI reads both through the base class's getParameterMap
 * and throws UnknownNameException, code 100, for "nobody". Otherwise it returns a JSONData holding
 * a greeting and a fixed list of languages.
 */
package com.prironia.durian.example;

import com.prironia.durian.exception.AbsAPIException;
import com.prironia.durian.restapi.api.AbsAPI;
import com.prironia.durian.restapi.api.HttpMethod;
import com.prironia.durian.restapi.model.JSONData;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * GET /hello?name=...[&lang=ko|en]: answers a greeting. The name "nobody" shows an error answer.
 */
public class HelloAPI extends AbsAPI<JSONData> {

	public enum MustParam { name }

	public enum OptionParam { lang }

	public static class UnknownNameException extends AbsAPIException {
		public UnknownNameException(String name) {
			super("Unknown name [" + name + "]", 100);
		}
	}

	@Override
	public String getApiId() {
		return "hello";
	}

	@Override
	public HttpMethod getHttpMethod() {
		return HttpMethod.GET;
	}

	@Override
	public Class getMustParameter() {
		return MustParam.class;
	}

	@Override
	public Class getOptionParameter() {
		return OptionParam.class;
	}

	@SuppressWarnings("unchecked")
	@Override
	public JSONData executeAPI(HttpServletRequest req, HttpServletResponse res, String trxId) {
		Map params = getParameterMap(req);
		// The key is the enum constant's name(), so renaming a constant renames the query
		// parameter.
		String name = (String) params.get(MustParam.name.name());
		if ("nobody".equals(name)) {
			throw new UnknownNameException(name);
		}

		JSONData result = new JSONData();
		// Any lang but "ko", including none, gives English: name=Kim with lang=ko gives "안녕하세요,
		// Kim", and with lang=en gives "Hello, Kim".
		result.put("greeting", ("ko".equals(params.get(OptionParam.lang.name())) ? "안녕하세요, " : "Hello, ") + name);
		result.put("langs", Arrays.asList("ko", "en"));
		return result;
	}
}
