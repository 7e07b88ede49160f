/*
 * Builds one shared HTTP client over a pooling connection manager. The constructor logs its
 * settings when info logging is on, then caps the manager at maxTotalCount connections in all and
 * at maxCountPerHost on the single route built from host, port and protocol. Only after both
 * limits are set does it wrap the manager in the client that get() returns. shutdown() reaches
 * that same manager through the client.
 */
package com.prironia.durian.pool.http;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;

/**
 * Keeps one client over a pooling connection manager: at most maxTotalCount connections in all and
 * maxCountPerHost to the given host, port and protocol.
 */
public class HttpPool {

	final Log logger = LogFactory.getLog(HttpPool.class);

	private HttpClient httpClient = null;

	public HttpPool(String host, int port,int maxTotalCount, int maxCountPerHost, String protocol) {

		if (logger.isInfoEnabled()) {
			logger.debug("-----------------------------------------------------");
			logger.info(new StringBuilder("Host : [").append(host).append("]").toString());
			logger.info(new StringBuilder("Http Port Number : [").append(port).append("]").toString());
			logger.info(new StringBuilder("Total Pool Count : [").append(maxTotalCount).append("]").toString());
			logger.info(new StringBuilder("per Host Pool count : [").append(maxCountPerHost).append("]").toString());
			logger.info(new StringBuilder("per Host Pool count : [").append(maxCountPerHost).append("]").toString());
			logger.info("-----------------------------------------------------");
		}

		// The limits are set on the manager before the client is built from it, so the client's
		// first request already runs under them.
		PoolingClientConnectionManager manager = new PoolingClientConnectionManager();
		manager.setMaxTotal(maxTotalCount);
		// Only this one route gets maxCountPerHost; requests to any other host or port fall back
		// to the manager's default per-route limit, while still counting toward maxTotalCount.
		manager.setMaxPerRoute(new HttpRoute(new HttpHost(host, port, protocol)), maxCountPerHost);
		httpClient = new DefaultHttpClient(manager);
	}

	/**
	 * Every call returns the same pooled client; shutdown() closes its connections.
	 */
	public HttpClient get() {
		return httpClient;
	}

	public void shutdown(){
		httpClient.getConnectionManager().shutdown();
	}
}
