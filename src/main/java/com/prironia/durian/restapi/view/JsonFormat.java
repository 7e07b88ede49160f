/*
 * Renders result data as JSON text. Unlike XmlFormat, it builds no header object. makeResult
 * ignores the header argument and relies entirely on the data's own string form.
 */
package com.prironia.durian.restapi.view;

import com.prironia.durian.exception.AbsException;
import com.prironia.durian.restapi.model.JSONData;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;


public class JsonFormat extends AbsFormat<Object> {

    final Log logger = LogFactory.getLog(JsonFormat.class);

    /**
     * Returns null because the JSON output needs no header. makeResult never reads jobObj, so the
     * null does no harm.
     */
    @Override
    public Object makeHeader(JSONData resultData) throws AbsException {

        return null;
    }

    @Override
    public String makeResult(JSONData resultData, Object jobObj) throws AbsException {

        // Output is whatever JSONData.toString renders.
        return resultData.toString();
    }
}
