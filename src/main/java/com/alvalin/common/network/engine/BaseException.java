package com.alvalin.common.network.engine;

/**
 * A failure carrying a server or SDK result code.
 */
public class BaseException extends Exception {

    private final int code;

    public BaseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
