/*
 * Mutable holder for a projectId plus startCode and endCode strings. The class never compares the
 * two codes or checks that they form a range, so their order is not enforced here.
 */
package com.alvalin.vctb.network.model.datapoint.custom;

public class CustomRange2VidRequest {

    private String endCode;
    private String projectId;
    private String startCode;

    public String getEndCode() {
        return endCode;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getStartCode() {
        return startCode;
    }

    public void setEndCode(String endCode) {
        this.endCode = endCode;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setStartCode(String startCode) {
        this.startCode = startCode;
    }
}
