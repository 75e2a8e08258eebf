/*
 * Response that holds a list of UHF chip beans, exposed by a plain getter and setter.
 */
package com.alvalin.prosdk.network.bean.rfid;

import com.alvalin.prosdk.network.bean.UHFBean;

import java.util.List;

public class RFIDPasswordResponse {
    private List<UHFBean> chips;

    public List<UHFBean> getChips() {
        return chips;
    }

    public void setChips(List<UHFBean> chips) {
        this.chips = chips;
    }
}
