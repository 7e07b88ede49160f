package com.prironia.durian.restapi.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.Test;

public class NFDataTest {

    @SuppressWarnings("unchecked")
    @Test
    public void rendersNestedAnswerAsJson() {
        NFData inner = new NFData();
        inner.put("n", 1.5);
        inner.put("ok", true);
        inner.put("raw", (NFString) () -> "{\"x\":1}");

        NFData data = new NFData();
        data.put("errCd", 0);
        data.put("none", null);
        data.put("list", Arrays.asList(inner, new int[] {1, 2}));
        data.put("text", "a\"b\\c\nd\u0001");

        assertEquals("{\"errCd\":0,\"none\":null,\"list\":[{\"n\":1.5,\"ok\":true,\"raw\":{\"x\":1}},[1,2]],"
                + "\"text\":\"a\\\"b\\\\c\\nd\\u0001\"}", data.toString());
    }

    @Test
    public void stringerGivesTextOnlyWhenComplete() {
        NFStringer stringer = new NFStringer();
        stringer.object().key("a").array().value(1).value("b");
        assertNull(stringer.toString());
        stringer.endArray().endObject();
        assertEquals("{\"a\":[1,\"b\"]}", stringer.toString());
    }

    @Test(expected = IllegalStateException.class)
    public void valueWithoutKeyThrows() {
        new NFStringer().object().value(1);
    }

    @Test(expected = IllegalStateException.class)
    public void endObjectInsideArrayThrows() {
        new NFStringer().array().endObject();
    }

    @Test(expected = IllegalStateException.class)
    public void callAfterDoneThrows() {
        new NFStringer().value(1).array();
    }
}
