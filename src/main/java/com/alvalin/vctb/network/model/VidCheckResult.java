/*
 * Pairs a vid with a code; getError_code returns that same code field, and setters fill both
 * values.
 */
package com.alvalin.vctb.network.model;

/**
 * 批量上传vid返回结果
 *
 */

public class VidCheckResult {

    private int code;
    private String vid;

    public int getError_code() {
        return code;
    }

    public String getVid() {
        return vid;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
