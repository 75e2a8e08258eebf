/*
 * Builds the upload body for a tracking operation on a set of vids, with an optional toOrgId and
 * location. The constructor shapes the fields; setters later overwrite them without its checks.
 */
package com.alvalin.vctb.network.model.tracing;

import com.alvalin.vctb.network.model.location.WorkLocation;

import java.util.ArrayList;
import java.util.List;

public class TrackInfoUploadBody {

    private int trackOpId;
    private int toOrgId;

    private boolean isGpsOpen;
    private String requestNo;

    private String use;

    private List<WorkLocation> address;
    private List<String> vids;

    public TrackInfoUploadBody(int trackOpId, List<String> vids, int toOrgId, WorkLocation location, String requestNo, boolean isGpsOpen) {
        this.trackOpId = trackOpId;
        this.vids = vids;
        // A toOrgId of 0 or below is ignored, leaving the field at its default of 0.
        if (toOrgId > 0) this.toOrgId = toOrgId;
        // address is always null at this point, so each new body starts with an empty list rather
        // than null.
        if (this.address == null) this.address = new ArrayList<>();
        // With a location, use takes the location's type and the list gets that one entry; with
        // null, use stays null and the list stays empty.
        if (location != null) {
            use = location.getType();
            this.address.add(location);
        }
        this.requestNo = requestNo;
        this.isGpsOpen = isGpsOpen;
    }

    public List<WorkLocation> getAddress() {
        return address;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public int getToOrgId() {
        return toOrgId;
    }

    public int getTrackOpId() {
        return trackOpId;
    }

    public String getUse() {
        return use;
    }

    public List<String> getVids() {
        return vids;
    }

    public boolean isGpsOpen() {
        return isGpsOpen;
    }

    public void setAddress(List<WorkLocation> address) {
        this.address = address;
    }

    public void setGpsOpen(boolean gpsOpen) {
        isGpsOpen = gpsOpen;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setToOrgId(int toOrgId) {
        this.toOrgId = toOrgId;
    }

    public void setTrackOpId(int trackOpId) {
        this.trackOpId = trackOpId;
    }

    public void setUse(String use) {
        this.use = use;
    }

    public void setVids(List<String> vids) {
        this.vids = vids;
    }
}
