/*
 * Carries one data channel for a server check: the raw values in data, the device identifiers uid
 * and vid, the channel configuration, its group size, signature and salt number. VerifyTemperature
 * either receives a ready bean through setBean or builds one per non-empty channel; in the batch
 * case it leaves appId and saltNo unset because the batch holds them.
 */
package com.alvalin.sensor.biz.verify;

import java.util.List;

public class VerifyBean<T> {
    /**
     * 通道配置信息
     */
    private String config;
    /**
     * 分组大小
     * */
    private int groupSize;
    /**
     * 应用id
     */
    private String appId;
    /**
     * 设备uid
     */
    private String uid;
    /**
     * vchain vid
     */

    private String vid;
    /**
     * 原始数据
     */
    private List<T> data;

    /**
     * 通道签名
     */
    private String signature;


    /**
     * 随机数
     */
    private String saltNo;


    public String getSaltNo() {
        return saltNo;
    }

    public String getSignature() {
        return signature;
    }


    public int getGroupSize() {
        return groupSize;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * Returns the stored list itself; VerifyTemperature.setBean replaces it with converted
     * integers when the first element is an Accelerate.
     */
    public List<T> getData() {
        return data;
    }

    public String getUid() {
        return uid;
    }

    public String getConfig() {
        return config;
    }

    public String getVid() {
        return vid;
    }


    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public void setGroupSize(int groupSize) {
        this.groupSize = groupSize;
    }

    public void setSaltNo(String saltNo) {
        this.saltNo = saltNo;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
