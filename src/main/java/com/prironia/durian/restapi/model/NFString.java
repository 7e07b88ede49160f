package com.prironia.durian.restapi.model;


/**
 * Implemented by types that render themselves through toNFString.
 */
public interface NFString
{
    public String toNFString();
}
