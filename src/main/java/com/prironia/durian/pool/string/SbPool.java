/*
 * Pool of reusable StringBuilder objects, capped at maxPoolCount; SbFactory empties each builder
 * when it is borrowed and when it is returned.
 */
package com.prironia.durian.pool.string;

import com.prironia.durian.pool.ObjectPool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

// StringBuilder 객체를 관리해주는 기능을 제공한다.
public class SbPool extends ObjectPool<StringBuilder>{
	
	final Log logger = LogFactory.getLog(SbPool.class);
	
	public SbPool(int maxPoolCount) {
		super(new SbFactory(), maxPoolCount, false);
		if(logger.isDebugEnabled())	 logger.debug("StrPool creating........");	
	}
}
