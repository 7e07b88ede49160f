package com.prironia.durian.restapi.model;

import java.util.LinkedHashMap;
import java.util.Map;


/**
 * The answer of one request: its entries keep the order they were put in, and toString() renders
 * them in that order as a JSON object through JSONStringer.
 */
public class JSONData extends LinkedHashMap implements JSONString {

    public int getInt(String key) {
        return ((Number) get(key)).intValue();
    }

    public String getString(String key) {
        Object value = get(key);
        return value == null ? null : value.toString();
    }

    @Override
    public String toJSONString() {
        JSONStringer stringer = new JSONStringer();
        stringer.object();
        for (Object obj : entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            stringer.key(String.valueOf(entry.getKey())).value(entry.getValue());
        }
        return stringer.endObject().toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }
}
