/*
 * Response holder for an access token, a request number, a result string and a tampered flag.
 * isSuccess interprets the result string.
 */
package com.alvalin.prosdk.network.bean;

import android.text.TextUtils;

public class Type4Response {

    private String accessToken;
    private String requestNo;
    private String result;
    private boolean tampered;


    public String getAccessToken() {
        return accessToken;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getResult() {
        return result;
    }

    /**
     * Only the exact string "success" counts. null, "" or "Success" give false.
     */
    public boolean isSuccess() {
        return TextUtils.equals(result, "success");
    }

    public boolean isTampered() {
        return tampered;
    }

    /**
     * The token field has no SerializedName alternate, so field-name mapping fills it only from
     * accessToken.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTampered(boolean tampered) {
        this.tampered = tampered;
    }
}
