package com.alvalin.vctb.business.javascript.response.text;

/**
 * One scanned text for the page; code 1 means it was read.
 */
public class TextResult {
    private int code;
    private String text;

    public int getCode() {
        return code;
    }

    public String getText() {
        return text;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setText(String text) {
        this.text = text;
    }
}
