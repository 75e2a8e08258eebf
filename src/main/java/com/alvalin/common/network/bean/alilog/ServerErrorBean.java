package com.alvalin.common.network.bean.alilog;

import com.alvalin.common.network.engine.BaseException;

import net.ellazo.ApiException;

/**
 * Log record of a failed request: the request body and the failure as plain code and message.
 */
public class ServerErrorBean {

    private Object request;
    private String code;
    private String message;

    public void setRequest(Object request) {
        this.request = request;
    }

    public void setResponse(Throwable response) {
        if (response instanceof BaseException) {
            code = String.valueOf(((BaseException) response).getCode());
        } else if (response instanceof ApiException) {
            code = ((ApiException) response).getStringCode();
        } else {
            code = null;
        }
        message = response == null ? null : response.getMessage();
    }
}
