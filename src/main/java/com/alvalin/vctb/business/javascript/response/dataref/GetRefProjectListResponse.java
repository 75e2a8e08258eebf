/*
 * Reply body wrapping the network model's RefProjectListResponse entries in refProjectList, which
 * gives the list a named field. The list stays null until setRefProjectList is called.
 */
package com.alvalin.vctb.business.javascript.response.dataref;

import com.alvalin.vctb.network.model.datapoint.dataref.RefProjectListResponse;

import java.util.List;

public class GetRefProjectListResponse {

    private List<RefProjectListResponse> refProjectList;

    public List<RefProjectListResponse> getRefProjectList() {
        return refProjectList;
    }

    public void setRefProjectList(List<RefProjectListResponse> refProjectList) {
        this.refProjectList = refProjectList;
    }
}
