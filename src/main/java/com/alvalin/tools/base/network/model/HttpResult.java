package com.alvalin.tools.base.network.model;

/**
 * Envelope of every app backend reply: {code, message, data}; code "200" means success, other
 * codes name the failure (e.g. "tc.workbench.TokenInvalidException").
 */
public class HttpResult<T> {

    public static final String CODE_OK = "200";

    private String code;
    private String message;
    private T data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        return CODE_OK.equals(code);
    }
}
