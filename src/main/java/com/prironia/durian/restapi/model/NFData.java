package com.prironia.durian.restapi.model;

import java.util.LinkedHashMap;


/**
 * The answer of one request: its entries keep the order they were put in, and toString() renders
 * them as JSON through NFStringer.
 */
public class NFData extends LinkedHashMap {

    public int getInt(String key) {
        return ((Number) get(key)).intValue();
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public String toString() {
        return new NFStringer().value(this).toString();
    }
}
