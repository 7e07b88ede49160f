/*
 * Key names shared by result data; each constant's name() is used as the literal key string, so
 * renaming a constant changes output.
 */
package com.prironia.durian.restapi.api;


public enum CommonTag {

    id, trId, errCd, errMsg, result


}
