/*
 * Mutable holder for a projectId and a string list named customList. The setter keeps the caller's
 * list reference rather than copying it, so later edits to that list show through getCustomList.
 */
package com.alvalin.vctb.network.model.datapoint.custom;

import java.util.List;

public class Custom2VidRequest {
    private List<String> customList;
    private String projectId;

    public List<String> getCustomList() {
        return customList;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setCustomList(List<String> customList) {
        this.customList = customList;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
