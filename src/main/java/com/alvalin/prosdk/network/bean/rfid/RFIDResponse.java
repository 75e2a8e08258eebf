/*
 * Response that lists failed entries. Each FailListBean pairs a vid with an integer reason code,
 * and all values are held by plain getters and setters without checks.
 */
package com.alvalin.prosdk.network.bean.rfid;

import java.util.List;

public class RFIDResponse {


    private List<FailListBean> failList;

    public List<FailListBean> getFailList() {
        return failList;
    }

    public void setFailList(List<FailListBean> failList) {
        this.failList = failList;
    }

    /**
     * One failure entry. The reason is an int whose values nothing here interprets.
     */
    public static class FailListBean {
        private String vid;
        private int reason;

        public String getVid() {
            return vid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public int getReason() {
            return reason;
        }

        public void setReason(int reason) {
            this.reason = reason;
        }
    }
}
