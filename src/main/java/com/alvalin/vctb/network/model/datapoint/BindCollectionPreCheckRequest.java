/*
 * Carries the inputs of a pre-check as three fields (a project id, a list of vids and a single
 * bigVid), each read and written through a plain getter and setter with no checks.
 */
package com.alvalin.vctb.network.model.datapoint;

import java.util.List;

public class BindCollectionPreCheckRequest {

    private String projectId;
    /**
     * The wildcard type accepts a list of any element type, so readers of getVidList can only
     * treat elements as Object; the setter keeps the caller's list reference rather than a copy.
     */
    private List<?> vidList;
    private String bigVid;


    public String getBigVid() {
        return bigVid;
    }

    public String getProjectId() {
        return projectId;
    }

    public List<?> getVidList() {
        return vidList;
    }

    public void setBigVid(String bigVid) {
        this.bigVid = bigVid;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setVidList(List<?> vidList) {
        this.vidList = vidList;
    }
}
