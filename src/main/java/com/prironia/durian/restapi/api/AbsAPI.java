/*
 * Base class for Spring MVC REST handlers. handleRequest builds a JSONData response holding the
 * API id and a transaction id. It resolves the output format from the URL extension and runs the
 * request checks, then prepareExecute, the subclass's executeAPI and successExecute. An
 * AbsAPIException is turned into an error code and message in the response, an AbsHttpException is
 * rethrown, and afterExecute runs in every case. Allowed request parameters come from the enum
 * classes returned by getMustParameter and getOptionParameter, whose constant names are compared
 * with the parameter names.
 */
package com.prironia.durian.restapi.api;

import com.prironia.durian.exception.AbsAPIException;
import com.prironia.durian.exception.AbsException;
import com.prironia.durian.exception.AbsHttpException;
import com.prironia.durian.exception.InvalidMustParameterException;
import com.prironia.durian.exception.InvalidValueException;
import com.prironia.durian.exception.MethodNotAllowedException;
import com.prironia.durian.exception.NotSupportFormatException;
import com.prironia.durian.exception.ServerInternalException;
import com.prironia.durian.exception.UndefineParameterException;
import com.prironia.durian.restapi.model.JSONData;
import com.prironia.durian.utils.StrUtil;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.support.RequestContextUtils;

/****************************************************************
 * RestAPI Abstract class
 ****************************************************************/
abstract public class AbsAPI<T> implements IAPI<T> {

	final Log __logger = LogFactory.getLog(AbsAPI.class);

	
	/**
	 * These default hooks only write a debug line and are meant to be overridden. handleRequest
	 * calls them in this order: checkHttpHeader, checkAuth, prepareExecute, then successExecute or
	 * failExecute, then afterExecute.
	 */
	@Override
	public void prepareExecute(HttpServletRequest req, HttpServletResponse res) throws AbsException {
		if(__logger.isDebugEnabled())	__logger.debug("----------[ prepareExcute() ]----------");
	}

	@Override
	public void afterExecute(HttpServletRequest req, HttpServletResponse res) throws AbsException {
		if(__logger.isDebugEnabled())	__logger.debug("----------[ afterExcute() ]----------");
	}
	
	@Override
	public void successExecute(HttpServletRequest req, HttpServletResponse res, JSONData datas) throws AbsException{
		if(__logger.isDebugEnabled())	__logger.debug("----------[ successExecute() ]----------");	
	}

	@Override
	public void failExecute(HttpServletRequest req, HttpServletResponse res, JSONData datas) throws AbsException{
		if(__logger.isDebugEnabled())	__logger.debug("----------[ failExecute() ]----------");	
	}
	
	@Override
	public void checkAuth(HttpServletRequest req, HttpServletResponse res) throws AbsException{
		if(__logger.isDebugEnabled())	__logger.debug("----------[ checkAuth() ]----------");	
	}

	@Override
	public  void checkHttpHeader(HttpServletRequest req, HttpServletResponse res, JSONData datas) throws AbsException{
		if(__logger.isDebugEnabled())	__logger.debug("----------[ checkHttpHeader() ]----------");	
	}	

	/**
	 * Takes the text after the last dot of the last path segment as the format, and must find a
	 * bean with that id. For example, /api/user/list.xml gives "xml", /api/a.b.json gives "json",
	 * and /api/list keeps the default "json".
	 */
	protected String _getViewType(HttpServletRequest req, HttpServletResponse res) throws AbsException{
		String url = req.getRequestURI();
		String strFormat = "json";
		String strAPI = null;
		int			nIdx = url.lastIndexOf("/");
		if(nIdx < 0)	throw new NotSupportFormatException("Wrong URL[" + url + "]");
		
		/*
		 * format setting
		 */
		strAPI = url.substring(nIdx+1);
		nIdx = -1;
		nIdx = strAPI.lastIndexOf(".");
		if(nIdx >= 0)
			strFormat = strAPI.substring(nIdx + 1);

		if(__logger.isDebugEnabled())	__logger.debug("API:" + url);		

		try{
			// getBean already returns null on its own errors, and any AbsException here is
			// replaced by the same format error.
			if(getBean(req, strFormat) == null)	throw new NotSupportFormatException("Not Support Format[" + strFormat + "]");
		}catch(AbsException e){				
			throw new NotSupportFormatException("Not Support Format[" + strFormat + "]");
		}

		return	strFormat;
	}


	@SuppressWarnings("unchecked")
	public ModelAndView  handleRequest(HttpServletRequest req, HttpServletResponse res) throws Exception {
		
		JSONData     datas = null;
		String     strFormat = "json";
		String     strTrId = null;
		Map     	paramsMap = null;
		
		try {
			datas = new JSONData();

			datas.put(CommonTag.id.name(), getApiId());

			// The transaction id is made before any check, so every START, ERROR and END log line
			// for the request carries it.
			strTrId = createTrID(req);
			datas.put(CommonTag.trId.name(), strTrId);
			__logger.info("START - TrID[" + strTrId +  "] API[" + getApiId() + "]");

			// The format is resolved before the method, header, parameter and auth checks. That
			// way, an error raised by a later step is rendered in the requested format.
			paramsMap = req.getParameterMap();
			
			// view type get
			strFormat = _getViewType(req, res);

			// HTTP method check
			checkHttpMethod(req.getMethod());
			
			// HTTP Header check
			checkHttpHeader(req, res, datas);
			
			// parameter check
			checkMustParam(paramsMap);
			
			// undefine parameter
			checkUndefineParameter(paramsMap);

			
			// parameter value null check
			checkNullParameterValue(paramsMap);
			
			// auth
			checkAuth(req, res);

					
			
			// Runs only after every check has passed.
			prepareExecute(req, res);
			
			// Success values are written before executeAPI; if it throws an AbsAPIException,
			// makeError overwrites both.
			datas.put(CommonTag.errCd.name(), 0);
			datas.put(CommonTag.errMsg.name(), "Success");
			T resultObj = executeAPI(req, res, strTrId);
			// A null result leaves the result key out of the response.
			if(resultObj != null){
				datas.put(CommonTag.result.name(), resultObj);
			}
			successExecute(req, res, datas);
			
		} catch(AbsAPIException e) {
			// failExecute runs before makeError, so it sees the response before the error code and
			// message are written.
			failExecute(req, res, datas);
			
			makeError(datas, e);
			__logger.error("ERROR- TrID[" + strTrId + "] [" + datas.get(CommonTag.id.name()) + "] [" + e.getErrCode() + "] [" + e.getErrMessage() + "]");
			// An API error is returned as a normal view in the resolved format, not thrown.
			return	new DurianMV(strFormat, datas);
		} catch(AbsHttpException e){
			failExecute(req, res, datas);
			__logger.error("ERROR- TrID[" + strTrId + "] [" + datas.get(CommonTag.id.name()) + "] [" + e.getMessage() + "]");
			// HTTP-level errors are rethrown without building a view. Exceptions of any other type
			// skip failExecute and propagate unchanged.
			throw e;
		} finally {
			// Runs on success, on both handled error types and on any other exception.
			afterExecute(req, res);
			__logger.info("END - TrID[" + strTrId +  "] API[" + getApiId() + "]");
			
		}
		
		return new DurianMV(strFormat, datas);
	}

	/**
	 * @param datas : 응답 데이터
	 * @param error : 발생한 오류
	 */
	@SuppressWarnings("unchecked")
	public void makeError(JSONData datas, AbsAPIException error) throws Exception{		
		// Replaces the errCd and errMsg values that handleRequest set before executeAPI.
		datas.put(CommonTag.errCd.name(), error.getErrCode());
		datas.put(CommonTag.errMsg.name(), error.getErrMessage());
		if(__logger.isInfoEnabled()){
			__logger.info("ERR_CD[" + error.getErrCode() + "] ERR_MSG[" + error.getErrMessage() + "]");
		}
		
	}
	
 	/**
 	 * Looks first in the request's WebApplicationContext, then in the root context reached through
 	 * the servlet context. It returns null when neither holds the id or when any exception occurs.
 	 * request.getSession() creates a session if none exists.
 	 */
 	public Object getBean(HttpServletRequest request, String beanId) throws AbsException{
		Object				apiInterface = null;
		WebApplicationContext  webApplicationContext;
		
		try{
			webApplicationContext = RequestContextUtils.getWebApplicationContext(request);
			if(webApplicationContext.containsBean(beanId))
				apiInterface = webApplicationContext.getBean(beanId);
			else{
				HttpSession	hs  = request.getSession();
				ServletContext sc = hs.getServletContext();
				webApplicationContext = WebApplicationContextUtils.getWebApplicationContext(sc);
				if(webApplicationContext.containsBean(beanId))
					apiInterface = webApplicationContext.getBean(beanId);
				else
					apiInterface = null;
			}
		}catch(Exception ex){
			return	null;
		}

		return	apiInterface;
	}
 	
 	/**
 	 * check HTTP method
 	 * @param method
 	 * @throws AbsException
 	 */
 	public	void	checkHttpMethod(String method)	throws AbsException{
 		int	result = 0;
 		HttpMethod req = HttpMethod.valueOf(method);
 		
 		// The method is allowed only when getMethod returns a positive value for the request
 		// method's digit; otherwise MethodNotAllowedException is thrown.
 		result = getHttpMethod().getMethod(req.getDigit());
 		
		if(__logger.isDebugEnabled()){
			__logger.debug("Client Request Method : " + method);
			__logger.debug("define Method : " + getHttpMethod().name());
			__logger.debug("req Method : " + req.name());
		}
 		
 		if(result > 0)	return;
 		
 		throw new MethodNotAllowedException("[" + req.name() + "] do not support"); 
 	}
 	
 	/**
 	 * A null enum class means no parameter is required. Otherwise each constant's name must be a
 	 * request parameter whose first value is non-empty. For example, with the constant userId,
 	 * "?userId=" throws InvalidMustParameterException.
 	 */
 	public	void	checkMustParam(Map paramMap) throws AbsException{
 		Class		mEnumMustRequireParamClass = getMustParameter();
		
 		if(mEnumMustRequireParamClass == null)
 			return;
 		
 		if(paramMap	== null){
 			throw new InvalidMustParameterException("Cannot found Must parameters");
 		}else{
 			String[]	value = null;
 			for(Object p : mEnumMustRequireParamClass.getEnumConstants()) {
 				if(__logger.isDebugEnabled()){
  					__logger.debug("------------------------------------");
 					__logger.debug( "MustRequireParameter = " + p.toString() );
 				}
 				value = (String[])paramMap.get(p.toString());
 				if(value == null || value[0].length() == 0){
 					if(__logger.isDebugEnabled()){
 						__logger.debug( "-----------------------------------" );
 						__logger.debug( "Not Found MustRequireParam = " + p.toString() );
 					}
 					throw new InvalidMustParameterException("Cannot found Must parameter[" + p.toString() + "]");
 				}
 			} 			
 			
 		}
 		
 	}

 	
 	/**
 	 * 올바른 파라미터 인지 검증한다.
 	 * @param    : 
 	 *    mRequestMap : 웹에서 입력받은 파라미터 맵
 	 */	
 	public	void checkUndefineParameter(Map mRequestMap) throws AbsException{
 		if(mRequestMap == null)	return;
 		
 		// Every request parameter name must be declared, so one unknown name rejects the whole
 		// request.
 		Set<String> set = mRequestMap.keySet();
 		Iterator<String>  itr = set.iterator();
 		 		
 		while(itr.hasNext()){
 			_checkUndefineParameter(itr.next());
 		}
 	}
 	
 	/*
 	 * 입력받은 파라미터가 정의되어 있는 파라미터 인지 체크한다.
 	 */
 	protected	void	_checkUndefineParameter(String strKey) throws AbsException{
 		// A name is accepted when it is a public field, such as an enum constant, of the must
 		// class or else of the option class. For example, with must {id} and option {page}, "page"
 		// passes and "sort" throws UndefineParameterException. When the must class is null, no
 		// name is checked, even if an option class exists.
 		Class mEnumOtherParamClass 			= getOptionParameter();
 		Class mEnumMustRequireParamClass	= getMustParameter();


 		
 		if(mEnumMustRequireParamClass != null){
 			try {
 				mEnumMustRequireParamClass.getField(strKey);
 				
 			} catch (NullPointerException ex1) {
 				ex1.printStackTrace();
 				throw new ServerInternalException("_checkUndefineParameter() NullPointerException");
 				
 			} catch (SecurityException ex2) {
 				ex2.printStackTrace();
 				throw new ServerInternalException("_checkUndefineParameter() SecurityException");
 				
 			} catch (NoSuchFieldException ex3) {
 				
 				if(mEnumOtherParamClass == null){
 					if(__logger.isDebugEnabled()){
 						__logger.debug("NoSuchFieldException Incorrect Parameter = " + strKey );
 					}
 					throw new UndefineParameterException("Undefine Parameter [" + strKey + "]");
 				}
 				else{
 					
 					try {
 						mEnumOtherParamClass.getField(strKey);
 						
 					} catch (SecurityException ex4) {
 						ex4.printStackTrace();
 						throw new ServerInternalException("_checkUndefineParameter() NoSuchFieldException >> SecurityException");
 						
 					} catch (NoSuchFieldException ex5) {
 						if(__logger.isDebugEnabled()){
 							__logger.debug( "==========================================" );
 							__logger.debug( "incorrect Param = " + strKey);
 							__logger.debug( "==========================================" );
 						}	
 						throw new UndefineParameterException("Undefine Parameter [" + strKey + "]");
 					} 
 				}
 				
 			} 
 		}
 	}
 	
 	/**
 	 * open 된 파라미터들에 값에 대한 예외를 처리한다.
 	 * @param    : 
 	 *    mRequestMap : 웹에서 입력받은 파라미터 맵
 	 */
 	public	void	checkNullParameterValue(Map mRequestMap) throws AbsException{
 		// Unlike checkMustParam, every value of every parameter is checked. For example, "?a=1&a="
 		// throws InvalidValueException for a.
 		if(mRequestMap == null)	return;
 		Set<String> set = mRequestMap.keySet();
 		
 		Iterator<String>  itr = set.iterator();
 		String key = null;
 		String[]	value = null;
 		int count = 0, len = 0;
 		
 		while(itr.hasNext()){
 			key = itr.next();
 			value = (String[])mRequestMap.get(key);
 			len = value.length;
 			for(count = 0 ; count < len; count++){
 				if(value[count].length() == 0){
 					throw new InvalidValueException("The [" + key + "] is null");
 				}
 			}
 		}
 		
 	}
 	
 	/**
 	 * get trId
 	 */
 	public	String	createTrID(HttpServletRequest req){
 		// Produces the form <4 random characters>_<API id>_<current epoch milliseconds>.
 		return	new StringBuilder().append(StrUtil.getRandomString(4)).append("_").append(getApiId()).append("_").append(new Date().getTime()).toString();
 	}
 	
 	/*
 	 * Parameter = Map 으로 전환해준다.
 	 * NULL을 반환하지 않으니 주의 바람
 	 */
 	public Map	getParameterMap(HttpServletRequest req) throws AbsException{
 		// Builds a new map of the first value of each parameter named by the must or option enum;
 		// request parameters named by neither are left out.
 		Map		reqMap = req.getParameterMap();
 		Map		parMap = new HashMap();
 		Class	cls = null;
 		String[]	strVal = null;
 		
		cls = getMustParameter();
		if(__logger.isDebugEnabled())	__logger.debug("---------- Parameter ------------------");

		if(__logger.isDebugEnabled())	__logger.debug("---------- MustParam ------------------");
		if(cls != null){			
	 		for (Object obj : cls.getEnumConstants()) {
	 			strVal = (String[])reqMap.get(obj.toString());
	 			if(strVal !=  null){
	 				// Only the first value of a repeated parameter is kept. If both enums declare
	 				// the same name, the option loop below writes the same first value again.
	 				parMap.put(obj.toString(), strVal[0]);
	 				if(__logger.isDebugEnabled())	__logger.debug("Parameter[" + obj.toString() + "] Value["  + strVal[0] + "]");
	 			}
	 		}
		}
 		
		if(__logger.isDebugEnabled())	__logger.debug("---------- Option Param ------------------");
 		
 		cls = getOptionParameter();
 		if(cls != null){
 			for (Object obj : cls.getEnumConstants()) {
 				strVal = (String[])reqMap.get(obj.toString());
 				if(strVal !=  null){
 					parMap.put(obj.toString(), strVal[0]);
 					if(__logger.isDebugEnabled())	__logger.debug("Parameter[" + obj.toString() + "] Value["  + strVal[0] + "]");
 				}
 			}
 		}

 		if(__logger.isDebugEnabled())	__logger.debug("----------------------------------------");
 		
 		reqMap = null;
 		
 		return	parMap;
 	}

 	
}
