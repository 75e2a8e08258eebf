package com.alvalin.vctb.network.model.datapoint;

/**
 * Reply to a submit: the number under which the server accepted the request.
 */
public class RequestNoResponse {

    private String requestNo;

    public String getRequestNo() {
        return requestNo;
    }
}
