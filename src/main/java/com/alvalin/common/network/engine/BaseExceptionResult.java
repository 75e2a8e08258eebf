package com.alvalin.common.network.engine;

/**
 * Error body of a non-2xx SDK server reply: {code, message}.
 */
public class BaseExceptionResult {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
