/*
 * Declares the hooks an API handler implements on top of Spring's Controller. These are an
 * identifier, an accepted HTTP method, preparation and auth checks, the execution that yields a T,
 * header checking, success and failure handling, cleanup, and the classes describing required and
 * optional parameters. Each hook may throw AbsException.
 */
package com.prironia.durian.restapi.api;

import com.prironia.durian.exception.AbsException;
import com.prironia.durian.restapi.model.JSONData;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.mvc.Controller;


public interface IAPI<T> extends Controller{

    public String getApiId();

    /**
     * The returned constant carries a bit mask, so one API can stand for several methods, such as
     * QUERY for GET and POST.
     */
    public HttpMethod getHttpMethod();

    public void prepareExecute(HttpServletRequest request, HttpServletResponse response)
            throws AbsException;

    public void checkAuth(HttpServletRequest request, HttpServletResponse response)
            throws AbsException;

    /**
     * The transaction id comes from the caller instead of being created by the implementation.
     */
    public T executeAPI(HttpServletRequest request, HttpServletResponse response, String trxId)
            throws AbsException;

    /**
     * Receives the same JSONData container that the success and failure hooks fill.
     */
    public void checkHttpHeader(HttpServletRequest request, HttpServletResponse response, JSONData resultData)
            throws AbsException;

    public void successExecute(HttpServletRequest request, HttpServletResponse response, JSONData resultData)
            throws AbsException;


    /**
     * Failure counterpart of successExecute; both receive the JSONData result container.
     */
    public void failExecute(HttpServletRequest request, HttpServletResponse response,JSONData resultData)
            throws AbsException;

    public void afterExecute(HttpServletRequest request, HttpServletResponse response)
            throws AbsException;

    public Class getMustParameter() throws AbsException;

    public Class getOptionParameter() throws AbsException;
}
