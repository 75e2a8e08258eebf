package com.alvalin.vctb.business.javascript;

/**
 * A plugin's reply to the page, sent to window.alvalin_nativeBridgeResponse. It carries the request
 * it answers, so the page finds its callback through request.callBackId.
 */
public class Response<T> {

    private int code;
    private String message;
    private Request request;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Request getRequest() {
        return request;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
