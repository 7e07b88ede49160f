/*
 * Typed wrapper over a commons-pool GenericObjectPool: get borrows an instance, close returns it
 * and destory invalidates it. Each method catches pool exceptions and only logs them, so get
 * returns null on failure and callers must check for it.
 */
package com.prironia.durian.pool;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.PoolableObjectFactory;
import org.apache.commons.pool.impl.GenericObjectPool;

public class ObjectPool<T> {

	final Log logger = LogFactory.getLog(ObjectPool.class);

	private GenericObjectPool pool = null;

	public ObjectPool(PoolableObjectFactory factory, int maxPoolCount,
			boolean isFifo) {
		// maxPoolCount caps how many instances can be borrowed at once.
		pool = new GenericObjectPool(factory, maxPoolCount);
		// With isFifo true, the longest-idle instance is handed out first.
		pool.setLifo(!isFifo);
	}

	@SuppressWarnings("unchecked")
	public T get() {

		T obj = null;
		try {
			obj = (T) pool.borrowObject();
		} catch (Exception e) {
			logger.error(e);
		}
		return obj;
	}

	public void close(T obj) {
		if (obj == null) {
			return;
		}
		try {
			pool.returnObject(obj);
		} catch (Exception e) {
			logger.error(e);
		}
	}

	public void destory(T obj) {
		try {
			pool.invalidateObject(obj);
		} catch (Exception e) {
			logger.error(e);
		}
	}

}
