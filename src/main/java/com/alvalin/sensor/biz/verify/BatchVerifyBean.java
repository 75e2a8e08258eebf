/*
 * Holds one batch of channel records to be checked together, with the application id, salt number
 * and batch signature kept once at batch level; VerifyTemperature.checkBatchSensorData fills it
 * with up to three records and sends it in one request.
 */
package com.alvalin.sensor.biz.verify;

import java.util.List;

public class BatchVerifyBean<T> {
    private List<VerifyBean<T>> modelList;
    private String appId;
    private String saltNo;
    private String signature;

    /**
     * 批次签名
     */
    public String getSignature() {
        return signature;
    }

    public String getAppId() {
        return appId;
    }

    public String getSaltNo() {
        return saltNo;
    }

    public List<VerifyBean<T>> getModelList() {
        return modelList;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setModelList(List<VerifyBean<T>> modelList) {
        this.modelList = modelList;
    }

    public void setSaltNo(String saltNo) {
        this.saltNo = saltNo;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
