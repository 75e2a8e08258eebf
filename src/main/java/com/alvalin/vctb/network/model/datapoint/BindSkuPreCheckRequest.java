/*
 * Holds a project id and a list of vid strings for a pre-check, with plain accessors and no
 * checks.
 */
package com.alvalin.vctb.network.model.datapoint;

import java.util.List;

public class BindSkuPreCheckRequest {

    private String    projectId;
    /**
     * Typed as List<String>; the setter keeps the caller's list, so later changes to that list are
     * visible here.
     */
    private List<String> vidList;

    public String getProjectId() {
        return projectId;
    }

    public List<String> getVidList() {
        return vidList;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setVidList(List<String> vidList) {
        this.vidList = vidList;
    }
}
