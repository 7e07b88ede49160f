package com.prironia.durian.pool.http;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * get() hands out a new DefaultHttpClient on every call; the constructor arguments are only logged
 * and no client is kept.
 */
public class HttpPool {

	final Log logger = LogFactory.getLog(HttpPool.class);

	private HttpClient httpClient = null;

	public HttpPool(String host, int port,int maxTotalCount, int maxCountPerHost, String protocol) {

		// This guards info output, so the debug line inside prints only when info logging is also
		// enabled.
		if (logger.isInfoEnabled()) {
			logger.debug("-----------------------------------------------------");
			logger.info(new StringBuilder("Host : [").append(host).append("]").toString());
			logger.info(new StringBuilder("Http Port Number : [").append(port).append("]").toString());
			logger.info(new StringBuilder("Total Pool Count : [").append(maxTotalCount).append("]").toString());
			logger.info(new StringBuilder("per Host Pool count : [").append(maxCountPerHost).append("]").toString());
			logger.info(new StringBuilder("per Host Pool count : [").append(maxCountPerHost).append("]").toString());
			logger.info("-----------------------------------------------------");
		}
	}

	/**
	 * Each call builds a separate client that nothing else references, so the caller owns it and
	 * its connection manager.
	 */
	public HttpClient get() {
		return new DefaultHttpClient();
	}

	public void shutdown(){
		httpClient.getConnectionManager().shutdown();
	}
}
