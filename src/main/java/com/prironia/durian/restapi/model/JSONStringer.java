/*
 * Collects JSONWriter output in an in-memory StringWriter so it can be read back as text.
 */
package com.prironia.durian.restapi.model;

import java.io.StringWriter;

import org.json.JSONWriter;


public class JSONStringer extends JSONWriter {

    public JSONStringer() {
        super(new StringWriter());
    }

    /**
     * In org.json, mode 'd' means the top-level value is closed, so incomplete output yields null.
     */
    public String toString() {
        return mode == 'd' ? this.writer.toString() : null;
    }
}
