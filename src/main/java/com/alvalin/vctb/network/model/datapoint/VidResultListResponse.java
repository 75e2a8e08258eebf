/*
 * Holds a status string and a list of code and vid results, and isSuccess reports the status.
 */
package com.alvalin.vctb.network.model.datapoint;

import android.text.TextUtils;

import java.util.List;

public class VidResultListResponse {


    public static final String SUCCESS = "SUCCESS";
    public static final String FAIL = "FAIL";

    /**
     * result : [{"code":0,"vid":"string"}]
     * status : string
     */

    private String status;
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    /**
     * TextUtils.equals compares by content and case, so only the exact text SUCCESS gives true.
     * Lower-case success, FAIL or a null status all give false.
     */
    public boolean isSuccess(){
        return TextUtils.equals(status,SUCCESS);
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * ResultBean has the same code and vid shape as VidResult but is its own class, so one cannot
     * be assigned to the other.
     */
    public static class ResultBean {
        /**
         * code : 0
         * vid : string
         */

        private int code;
        private String vid;

        public int getCode() {
            return code;
        }

        public String getVid() {
            return vid;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }
    }
}
