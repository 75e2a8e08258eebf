/*
 * Response of an external verification, carrying a boolean result, a tampered flag, a status
 * string and an access token that Gson reads from either JSON key. isOpen turns the status string
 * into a yes/no answer.
 */
package com.alvalin.prosdk.network.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ExternalVerifyResponse {

    private static final String CLOSE_KEY = "CLOSE";

    private boolean result;

    private boolean tampered;

    private String ttStatus;

    @SerializedName(value = "vidAccessToken", alternate = "accessToken")
    private String vidAccessToken;

    public String getVidAccessToken() {
        return vidAccessToken;
    }

    /**
     * Open means any non-empty status other than CLOSE, compared in any letter case. null or ""
     * gives false, "close" gives false, and "OPEN" or any other value gives true.
     */
    public boolean isOpen() {
        return !TextUtils.isEmpty(ttStatus) && !CLOSE_KEY.equalsIgnoreCase(ttStatus);
    }

    public boolean isResult() {
        return result;
    }

    public boolean isTampered() {
        return tampered;
    }

    /**
     * Returns the raw status string unchanged. isOpen is the boolean view of it.
     */
    public String isTtStatus() {
        return ttStatus;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public void setTampered(boolean tampered) {
        this.tampered = tampered;
    }

    public void setTtStatus(String ttStatus) {
        this.ttStatus = ttStatus;
    }

    public void setVidAccessToken(String vidAccessToken) {
        this.vidAccessToken = vidAccessToken;
    }
}
