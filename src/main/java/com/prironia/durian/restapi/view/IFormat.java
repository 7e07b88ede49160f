package com.prironia.durian.restapi.view;

import com.prironia.durian.exception.AbsException;
import com.prironia.durian.restapi.model.NFData;


/**
 * makeHeader builds a T that makeResult then fills and serializes.
 */
public interface IFormat<T> {

    public T makeHeader(NFData resultData) throws AbsException;

    public String makeResult(NFData resultData, T jobObj) throws AbsException;
}
