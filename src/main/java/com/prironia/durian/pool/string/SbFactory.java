package com.prironia.durian.pool.string;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.pool.PoolableObjectFactory;

// StringBuilder 객체를 관리해주는 기능을 한다.
public class SbFactory implements PoolableObjectFactory{
	
	final Log logger = LogFactory.getLog(SbPool.class);
	
	@Override
	public Object makeObject() throws Exception {
		if(logger.isDebugEnabled())	 logger.debug("makeObject(..) is called");
		// 객체를 최초 생성한다. 만들어진 객체를 반환한다.
		return	new StringBuilder();
	}

	@Override
	public void destroyObject(Object obj) throws Exception {
		// 해당 객체를 파괴한다.
		if(logger.isDebugEnabled())	 logger.debug("destroyObject(..) is called");
		StringBuilder sb = (StringBuilder)obj;
		sb.setLength(0);
		sb = null;			
	}

	@Override
	public boolean validateObject(Object obj) {
		// 객체가 정상적으로 사용가능한지 체크한다. 사용가능하면 true, 불가능하면 false가 리턴되도록 한다.
		if(logger.isDebugEnabled())	 logger.debug("validateObject(..) is called");
		if(obj instanceof StringBuilder)
			return	true;
		return	false;
	}

	@Override
	public void activateObject(Object obj) throws Exception {
		// 객체를 어디에 사용한다할때 호출된다. obj가 넘겨진다면 ..
		if(logger.isDebugEnabled())	 logger.debug("activateObject(..) is called");
		StringBuilder sb = (StringBuilder)obj;
		sb.setLength(0);
	}

	@Override
	public void passivateObject(Object obj) throws Exception {
		// 객체가 반환될 때 호출된다. obj가 넘겨지는 데 일반적으로 깨끗한 상태로 리턴시키려면 초기화 작업이 필요하다.
		if(logger.isDebugEnabled())	 logger.debug("passivateObject(..) is called");
		StringBuilder sb = (StringBuilder)obj;
		sb.delete(0, sb.length());		
	}
}
