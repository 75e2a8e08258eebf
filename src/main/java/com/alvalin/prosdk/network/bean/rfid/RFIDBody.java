/*
 * Request body that pairs a project app id with a list of UHF chip beans. The plain getters and
 * setters hold the values exactly as they are given.
 */
package com.alvalin.prosdk.network.bean.rfid;

import com.alvalin.prosdk.network.bean.UHFBean;

import java.util.List;

public class RFIDBody {
    private String projectAppId;
    private List<UHFBean> chips;

    public List<UHFBean> getChips() {
        return chips;
    }

    public String getProjectAppId() {
        return projectAppId;
    }

    public void setChips(List<UHFBean> chips) {
        this.chips = chips;
    }

    public void setProjectAppId(String projectAppId) {
        this.projectAppId = projectAppId;
    }
}
