package com.alvalin.vctb.business.javascript;

/**
 * A message on the bridge, in either direction: the page sends it to NativeJavaScript.request, and
 * native code pushes it to window.alvalin_nativeBridgeRequest. type names the plugin that handles
 * it; callBackId and requestId let the page match the replies and later pushes to it.
 */
public class Request<T> {

    private String type;
    private String callBackId;
    private String method;
    private String requestId;
    private T data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCallBackId() {
        return callBackId;
    }

    public void setCallBackId(String callBackId) {
        this.callBackId = callBackId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
