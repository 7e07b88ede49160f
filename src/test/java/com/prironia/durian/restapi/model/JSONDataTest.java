package com.prironia.durian.restapi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class JSONDataTest {

    @SuppressWarnings("unchecked")
    @Test
    public void rendersNestedAnswerAsJson() {
        JSONData inner = new JSONData();
        inner.put("n", 1.5);
        inner.put("ok", true);
        inner.put("raw", (JSONString) () -> "{\"x\":1}");

        JSONData data = new JSONData();
        data.put("errCd", 0);
        data.put("none", null);
        data.put("list", Arrays.asList(inner, new int[] {1, 2}));
        data.put("text", "a\"b\\c\nd\u0001");

        assertEquals("{\"errCd\":0,\"none\":null,\"list\":[{\"n\":1.5,\"ok\":true,\"raw\":{\"x\":1}},[1,2]],"
                + "\"text\":\"a\\\"b\\\\c\\nd\\u0001\"}", data.toString());
    }

    @Test
    public void stringerGivesTextOnlyWhenComplete() {
        JSONStringer stringer = new JSONStringer();
        stringer.object().key("a").array().value(1).value("b");
        assertNull(stringer.toString());
        stringer.endArray().endObject();
        assertEquals("{\"a\":[1,\"b\"]}", stringer.toString());
    }
}
