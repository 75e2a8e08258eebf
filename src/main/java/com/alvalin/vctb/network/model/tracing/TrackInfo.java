package com.alvalin.vctb.network.model.tracing;

import com.google.gson.annotations.SerializedName;

/**
 * OUT is public and not final, so any caller can reassign it.
 */
public class TrackInfo {

    public static String OUT = "TRANSFER_OUT";

    @SerializedName("name")
    private String track_operation;

    @SerializedName("trackOpId")
    private int track_id;

    @SerializedName("opType")
    private String track_type;

    @SerializedName("display")
    private String display;

    /**
     * The constructor leaves track_id at 0 and display null, so getDisplay returns false on objects
     * built this way.
     */
    public TrackInfo(String track_type, String track_operation) {
        this.track_type = track_type;
        this.track_operation = track_operation;
    }

    /**
     * Only the exact string "YES" counts as true; a missing display yields false.
     */
    public boolean getDisplay() {
        return "YES".equals(display);
    }

    public int getTrack_id() {
        return track_id;
    }

    public String getTrack_operation() {
        return track_operation;
    }

    public String getTrack_type() {
        return track_type;
    }
}
