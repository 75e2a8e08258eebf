/*
 * Pairs a trackOpId with a vid list that the constructor starts with the given vid alone.
 */
package com.alvalin.vctb.network.model.tracing;

import java.util.ArrayList;
import java.util.List;

public class TrackVid {

    private int trackOpId;

    private List<String> vids = new ArrayList<>();

    public TrackVid(String vid, int trackOpId) {
        this.vids.add(vid);
        this.trackOpId = trackOpId;
    }
}
