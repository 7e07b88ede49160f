package com.prironia.durian.restapi.model;

import java.io.StringWriter;


public class NFStringer extends NFWriter {

    public NFStringer() {
        super(new StringWriter());
    }

    public String toString() {
        // Returns null unless mode is 'd'; otherwise the buffered text.
        return mode == 'd' ? this.writer.toString() : null;
    }
}
