/*
 * Pairs an int code with a vid string, each stored and returned as set. When unset, code is 0 and
 * vid is null.
 */
package com.alvalin.vctb.network.model.datapoint;

public class VidResult {

    /**
     * code : 0
     * vid : string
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
