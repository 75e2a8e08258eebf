/*
 * Reply body that uses the network model's FillRefDataResponse.ListBean as its element type, so
 * each entry has exactly that model's shape. The list stays null until set.
 */
package com.alvalin.vctb.business.javascript.response.dataref;

import com.alvalin.vctb.network.model.datapoint.dataref.FillRefDataResponse;

import java.util.List;

public class FillDataRefResponse {

    private List<FillRefDataResponse.ListBean> previewdcplist;

    public List<FillRefDataResponse.ListBean> getPreviewdcplist() {
        return previewdcplist;
    }

    public void setPreviewdcplist(List<FillRefDataResponse.ListBean> previewdcplist) {
        this.previewdcplist = previewdcplist;
    }
}
