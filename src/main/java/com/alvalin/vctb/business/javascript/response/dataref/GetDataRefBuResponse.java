/*
 * Reply body wrapping a list of the network model's RefDataBuResponse objects under buList, which
 * stays null until set.
 */
package com.alvalin.vctb.business.javascript.response.dataref;

import com.alvalin.vctb.network.model.datapoint.dataref.RefDataBuResponse;

import java.util.List;

public class GetDataRefBuResponse {

    private List<RefDataBuResponse> buList;

    public List<RefDataBuResponse> getBuList() {
        return buList;
    }

    public void setBuList(List<RefDataBuResponse> buList) {
        this.buList = buList;
    }
}
