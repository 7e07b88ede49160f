package com.prironia.durian.restapi.model;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;


/**
 * Writes JSON text to a Writer, one call per token. mode is 'i' before the first value, 'o' inside
 * an object waiting for a key, 'k' after a key, 'a' inside an array and 'd' once the outermost value
 * is complete. A call out of that order throws IllegalStateException.
 */
public class NFWriter {

    protected Writer writer;

    protected char mode = 'i';

    // the kinds ('o' or 'a') of the objects and arrays still open, innermost last
    private final List<Character> stack = new ArrayList<Character>();

    // true once the innermost object or array holds an entry, so the next one needs a comma
    private boolean comma = false;

    public NFWriter(Writer writer) {
        this.writer = writer;
    }

    public NFWriter object() {
        return open('o', "{");
    }

    public NFWriter endObject() {
        return close('o', "}");
    }

    public NFWriter array() {
        return open('a', "[");
    }

    public NFWriter endArray() {
        return close('a', "]");
    }

    public NFWriter key(String key) {
        if (mode != 'o' || key == null) {
            throw new IllegalStateException("Misplaced key [" + key + "]");
        }
        write((comma ? "," : "") + quote(key) + ":");
        mode = 'k';
        return this;
    }

    /**
     * A Map is written as an object, a Collection or an array as an array, a Number or Boolean
     * bare, null as null, an NFString as its toNFString() text and anything else as a string.
     */
    public NFWriter value(Object value) {
        if (value instanceof Map) {
            object();
            for (Object obj : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                key(String.valueOf(entry.getKey())).value(entry.getValue());
            }
            return endObject();
        }
        if (value instanceof Collection) {
            array();
            for (Object item : (Collection) value) {
                value(item);
            }
            return endArray();
        }
        if (value != null && value.getClass().isArray()) {
            array();
            for (int i = 0; i < Array.getLength(value); i++) {
                value(Array.get(value, i));
            }
            return endArray();
        }

        begin();
        if (value == null || value instanceof Number || value instanceof Boolean) {
            write(String.valueOf(value));
        } else if (value instanceof NFString) {
            write(((NFString) value).toNFString());
        } else {
            write(quote(value.toString()));
        }
        return end();
    }

    private NFWriter open(char kind, String token) {
        begin();
        write(token);
        stack.add(kind);
        mode = kind;
        comma = false;
        return this;
    }

    private NFWriter close(char kind, String token) {
        if (mode != kind) {
            throw new IllegalStateException("Misplaced " + token);
        }
        stack.remove(stack.size() - 1);
        write(token);
        return end();
    }

    // checks that a value may stand here and writes the comma before it
    private void begin() {
        if (mode == 'o' || mode == 'd') {
            throw new IllegalStateException("Misplaced value");
        }
        if (mode == 'a' && comma) {
            write(",");
        }
    }

    // after a value: back in the enclosing object or array, or done
    private NFWriter end() {
        mode = stack.isEmpty() ? 'd' : stack.get(stack.size() - 1);
        comma = true;
        return this;
    }

    private void write(String text) {
        try {
            writer.write(text);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String quote(String text) {
        StringBuilder sb = new StringBuilder(text.length() + 2).append('"');
        for (char c : text.toCharArray()) {
            switch (c) {
                case '"':  sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                case '\b': sb.append("\\b"); break;
                case '\f': sb.append("\\f"); break;
                default:
                    if (c < 0x20) {
                        sb.append(String.format("\\u%04x", (int) c));
                    } else {
                        sb.append(c);
                    }
            }
        }
        return sb.append('"').toString();
    }
}
