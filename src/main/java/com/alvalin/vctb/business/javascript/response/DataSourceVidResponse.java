/*
 * Reply body pairing begin and end strings with a list of VidStatus entries, each holding a vid
 * and a result code. All three fields stay null until their setters are called.
 */
package com.alvalin.vctb.business.javascript.response;

import java.util.List;

public class DataSourceVidResponse {
    private String begin;
    private String end;
    private List<VidStatus> vids;

    public String getBegin() {
        return begin;
    }

    public String getEnd() {
        return end;
    }

    public List<VidStatus> getVids() {
        return vids;
    }

    public void setBegin(String begin) {
        this.begin = begin;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setVids(List<VidStatus> vids) {
        this.vids = vids;
    }
}
