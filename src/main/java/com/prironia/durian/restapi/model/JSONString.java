package com.prironia.durian.restapi.model;


/**
 * Implemented by types that render themselves through toJSONString; org.json's writers take that
 * text as it is.
 */
public interface JSONString extends org.json.JSONString
{
    public String toJSONString();
}
