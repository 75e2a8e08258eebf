/*
 * Carries an order id, a project id and a list of vid strings for an access check, with plain
 * accessors and no validation.
 */
package com.alvalin.vctb.network.model.datapoint;

import java.util.List;

public class CheckVidProjectAccessRequest {

    /**
     * Each field reads null until set; the setter for vidList stores the given list reference
     * rather than a copy.
     */
    private String        orderId;
    private String        projectId;
    private List<String>  vidList;

    public String getOrderId() {
        return orderId;
    }

    public String getProjectId() {
        return projectId;
    }

    public List<String> getVidList() {
        return vidList;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public void setVidList(List<String> vidList) {
        this.vidList = vidList;
    }
}
