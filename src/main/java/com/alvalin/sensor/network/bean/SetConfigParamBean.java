/*
 * Plain data holder for the body of the config-signing request. SensorApi.getSetConfigSignature
 * fills all six fields with setters before sending it: five come straight from the caller after
 * they pass a non-empty check, and requestNo holds the server time as a string. The class has no
 * constructor logic, so any field that is never set stays null.
 */
package com.alvalin.sensor.network.bean;

public class SetConfigParamBean {
    private String uid;
    private String vid;
    private String saltNo;
    private String appId;
    private String message;
    /**
     * Filled from ServerTimer.getServerTime() by the signing call, not by the caller.
     */
    private String requestNo;


    public String getAppId() {
        return appId;
    }

    public String getMessage() {
        return message;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getSaltNo() {
        return saltNo;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setSaltNo(String saltNo) {
        this.saltNo = saltNo;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
