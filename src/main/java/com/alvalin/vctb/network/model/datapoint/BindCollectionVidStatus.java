/*
 * Pairs one vid with an int code, both read and written through plain accessors.
 */
package com.alvalin.vctb.network.model.datapoint;

public class BindCollectionVidStatus {

    /**
     * Primitive int, so a status that never sets it reads 0.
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
