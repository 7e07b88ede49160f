/*
 * Pools Socket objects to one ip and port through a SocketFactory, at most maxPoolCount of them.
 * Debug logging marks creation.
 */
package com.prironia.durian.pool.socket;

import com.prironia.durian.pool.ObjectPool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class SocketPool extends ObjectPool<Socket> {

	final Log logger = LogFactory.getLog(SocketPool.class);

	public SocketPool(String ip, int port, int maxPoolCount) {

		super(new SocketFactory(ip, port), maxPoolCount, false);

		if(logger.isDebugEnabled()){
			logger.debug("StrPool creating........");
		}
	}

}
