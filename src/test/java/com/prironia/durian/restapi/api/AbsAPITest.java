/*
 * Drives AbsAPI through a real Spring DispatcherServlet configured from hello-test.xml. The nested
 * API greets the name and echoes lang into a list. The tests show the answer envelope of id, trId,
 * errCd, errMsg and result. It comes as JSON or XML by the URI extension, and as JSON with none.
 * They also check the status codes for a wrong method, missing or unknown parameters, empty values
 * and unknown formats.
 */
package com.prironia.durian.restapi.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.prironia.durian.exception.AbsAPIException;
import com.prironia.durian.restapi.model.JSONData;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.servlet.DispatcherServlet;

public class AbsAPITest {

	public enum Must { name }

	public enum Option { lang }

	public static class HelloAPI extends AbsAPI<JSONData> {
		public String getApiId() { return "hello"; }
		public HttpMethod getHttpMethod() { return HttpMethod.GET; }
		public Class getMustParameter() { return Must.class; }
		public Class getOptionParameter() { return Option.class; }

		@SuppressWarnings("unchecked")
		public JSONData executeAPI(HttpServletRequest req, HttpServletResponse res, String trxId) {
			Map params = getParameterMap(req);
			if ("nobody".equals(params.get("name"))) {
				// Its message and code 7 reappear as errMsg and errCd in the answer, as the last
				// check shows.
				throw new AbsAPIException("no such name", 7) {};
			}
			JSONData result = new JSONData();
			result.put("greeting", "Hello " + params.get("name"));
			// lang is optional, so without it the list holds a null, which the XML answer shows as
			// an empty <item />.
			result.put("langs", Arrays.asList("ko", params.get("lang")));
			return result;
		}
	}

	private static DispatcherServlet servlet;

	@BeforeClass
	public static void startServlet() throws Exception {
		servlet = new DispatcherServlet();
		servlet.setContextConfigLocation("classpath:hello-test.xml");
		servlet.init(new MockServletConfig(new MockServletContext(), "hello"));
	}

	private MockHttpServletResponse call(String method, String uri, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest(method, uri);
		// params come as name, value pairs, so their count must be even.
		for (int i = 0; i < params.length; i += 2) {
			req.addParameter(params[i], params[i + 1]);
		}
		MockHttpServletResponse res = new MockHttpServletResponse();
		servlet.service(req, res);
		return res;
	}

	@Test
	public void jsonAnswer() throws Exception {
		MockHttpServletResponse res = call("GET", "/hello.json", "name", "Kim", "lang", "en");
		assertEquals(200, res.getStatus());
		assertTrue(res.getContentType().startsWith("application/json"));
		String body = res.getContentAsString();
		// trId is four letters or digits, the api id and a number, such as "aB3x_hello_17", and
		// result holds the API's JSONData in put order.
		assertTrue(body, body.matches("\\{\"id\":\"hello\",\"trId\":\"[A-Za-z0-9]{4}_hello_\\d+\",\"errCd\":0,\"errMsg\":\"Success\","
				+ "\"result\":\\{\"greeting\":\"Hello Kim\",\"langs\":\\[\"ko\",\"en\"\\]\\}\\}"));
	}

	@Test
	public void xmlAnswer() throws Exception {
		MockHttpServletResponse res = call("GET", "/hello.xml", "name", "Kim");
		assertTrue(res.getContentType().startsWith("application/xml"));
		String body = res.getContentAsString();
		// The envelope fields become attributes of the root result element, and the API's result
		// becomes its children.
		assertTrue(body, body.contains("<result errCd=\"0\" errMsg=\"Success\" id=\"hello\" trId=\""));
		assertTrue(body, body.contains("<greeting>Hello Kim</greeting><langs><item>ko</item><item /></langs></result>"));
	}

	@Test
	public void failedChecksAndApiErrors() throws Exception {
		// 405 for the wrong method, 412 for a missing required or an unknown parameter, 422 for a
		// present but empty value, 406 for an unsupported extension.
		assertEquals(405, call("POST", "/hello.json", "name", "Kim").getStatus());
		assertEquals(412, call("GET", "/hello").getStatus());
		assertEquals(412, call("GET", "/hello", "name", "Kim", "age", "3").getStatus());
		assertEquals(422, call("GET", "/hello", "name", "Kim", "lang", "").getStatus());
		assertEquals(406, call("GET", "/hello.csv", "name", "Kim").getStatus());

		String body = call("GET", "/hello", "name", "nobody").getContentAsString();
		assertTrue(body, body.endsWith("\"errCd\":7,\"errMsg\":\"no such name\"}"));
	}
}
