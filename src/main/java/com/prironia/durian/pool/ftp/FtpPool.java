package com.prironia.durian.pool.ftp;

import com.prironia.durian.pool.ObjectPool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * FTP Client 커넥션을 Reuse 할 수 있는 ObjectPool<br>
 * 
 * <ol>
 * 특징
 * <ul>
 * 1. 외부 3rd Vendor의 Pool 라이브러리 이용<br>
 * </ul>
 * </ol>
 * 
 * 
 **/
public class FtpPool extends ObjectPool<Ftp> {

	final Log logger = LogFactory.getLog(FtpPool.class);

	public FtpPool(String addr, int port, String id, String pwd,
			boolean isPassive, int maxPoolCount) {

		// Passing false selects LIFO, so the most recently returned connection is reused first.
		super(new FtpFactory(addr, port, id, pwd, isPassive), maxPoolCount,
				false);
	}

}
