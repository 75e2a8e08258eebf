/*
 * Verification result whose identifier, URL and code are fixed at construction. Only the access
 * token can be set afterwards.
 */
package com.alvalin.prosdk.network.bean;

import com.alvalin.common.utils.VidUtils;

public class VerifyResult {

    private String vid;
    private String url;
    private String vidAccessToken;
    private int code;

    public VerifyResult(String vid, String url, int code) {
        // The identifier is normalized once, here, by VidUtils.formatVid, and getVid returns that
        // formatted value.
        this.vid = VidUtils.formatVid(vid);
        this.url = url;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Returns the url passed to the constructor. No separate content field exists.
     */
    public String getContent() {
        return url;
    }

    public String getVid() {
        return vid;
    }

    public String getVidAccessToken() {
        return vidAccessToken;
    }

    public void setVidAccessToken(String vidAccessToken) {
        this.vidAccessToken = vidAccessToken;
    }

    @Override
    public String toString() {
        return "VerifyResult{" +
                "vid='" + vid + '\'' +
                ", url='" + url + '\'' +
                ", vidAccessToken='" + vidAccessToken + '\'' +
                ", code=" + code +
                '}';
    }
}
