/*
 * Checks HttpPool against a JDK HttpServer on a free loopback port that answers every path with a
 * fixed body. A pooled client fetches that body. After shutdown, a request through a client from
 * the same pool must fail with IllegalStateException.
 */
package com.prironia.durian.pool.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

public class HttpPoolTest {

	@Test
	public void pooledClientGetsBodyUntilShutdown() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = "hello http".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			int port = server.getAddress().getPort();
			String url = "http://127.0.0.1:" + port + "/";
			HttpPool pool = new HttpPool("127.0.0.1", port, 4, 2, "http");
			HttpClient client = pool.get();
			assertEquals("hello http", EntityUtils.toString(client.execute(new HttpGet(url)).getEntity()));

			pool.shutdown();
			try {
				// get() still hands out a client after shutdown; the failure is expected from
				// execute.
				pool.get().execute(new HttpGet(url));
				fail("request after shutdown");
			} catch (IllegalStateException expected) {
			}
		} finally {
			// Stops the server even when an assertion fails.
			server.stop(0);
		}
	}
}
