/*
 * Subclasses supply makeHeader and makeResult, and may replace the JSON content type set here, as
 * the XML base does. The charset is UTF-8 unless setCharset changes it.
 */
package com.prironia.durian.restapi.view;

import com.prironia.durian.restapi.model.JSONData;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;


/**
 * A Spring View that renders the model through makeHeader and makeResult, and writes the text in
 * getCharset()'s encoding with getContentType() as its type.
 */
public abstract class AbsFormat<T> extends AbstractView implements IFormat<T> {

    private String charset = "UTF-8";

    public AbsFormat() {
        setContentType("application/json");
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        JSONData resultData = new JSONData();
        // A fresh JSONData keeps the model's order and gives makeHeader and makeResult a map whose
        // changes leave the model itself untouched.
        resultData.putAll(model);

        // The text is encoded before the headers are set, so Content-Length counts bytes, not
        // characters: one Korean syllable in UTF-8 adds 3.
        byte[] body = makeResult(resultData, makeHeader(resultData)).getBytes(charset);

        response.setContentType(getContentType());
        response.setCharacterEncoding(charset);
        response.setContentLength(body.length);
        response.getOutputStream().write(body);
    }
}
