package com.alvalin.common.network.bean;

/**
 * Envelope of every SDK server reply: {code, message, data}; code 200 means success.
 */
public class HttpResult<T> {

    public static final int CODE_OK = 200;

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        return code == CODE_OK;
    }
}
