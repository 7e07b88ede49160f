/*
 * Pool of Ssh connections to one host and account, capped at maxPoolCount and built by SshFactory.
 */
package com.prironia.durian.pool.ssh;

import com.prironia.durian.pool.ObjectPool;

public class SshPool extends ObjectPool<Ssh>{

	public SshPool(String hostname, String id, String pwd, int port, int maxPoolCount) {
		super(new SshFactory(hostname, id, pwd, port), maxPoolCount, false);
	}
}
