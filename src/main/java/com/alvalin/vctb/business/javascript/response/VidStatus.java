/*
 * Pairs a vid string with an integer code, for which OK (1) and FAIL (0) are the named values.
 */
package com.alvalin.vctb.business.javascript.response;

public class VidStatus {

    public static final int OK = 1;
    public static final int FAIL = 0;

    /**
     * Defaults to 0, which equals FAIL, so an unset code reads as failure.
     */
    private int code;
    private String vid;

    public int getCode() {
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
