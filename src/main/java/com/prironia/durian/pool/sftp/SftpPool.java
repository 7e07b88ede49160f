/*
 * Pools Sftp sessions for one host and account, built by an SftpFactory, capped at maxPoolCount.
 */
package com.prironia.durian.pool.sftp;

import com.prironia.durian.pool.ObjectPool;

public class SftpPool extends ObjectPool<Sftp> {

	public SftpPool(String hostName, String id, String password, int port, int maxPoolCount){
		super(new SftpFactory(hostName, id, password, port), maxPoolCount, false);
	}

}
