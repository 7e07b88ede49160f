/*
 * Two-step rendering: makeHeader builds a header object of type T from result data, and makeResult
 * turns the data and that object into text.
 */
package com.prironia.durian.restapi.view;

import com.prironia.durian.exception.AbsException;
import com.prironia.durian.restapi.model.JSONData;


public interface IFormat<T> {

    public T makeHeader(JSONData resultData) throws AbsException;

    public String makeResult(JSONData resultData, T jobObj) throws AbsException;
}
