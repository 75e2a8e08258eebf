/*
 * Reply body pairing a Gps object with a star count. The count reads 0 when unset and the Gps
 * reads null.
 */
package com.alvalin.vctb.business.javascript.response;

public class GpsResponse {
    private Gps gps;
    private int starCount;

    public Gps getGps() {
        return gps;
    }

    public int getStarCount() {
        return starCount;
    }

    public void setGps(Gps gps) {
        this.gps = gps;
    }

    public void setStarCount(int starCount) {
        this.starCount = starCount;
    }
}
