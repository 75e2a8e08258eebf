/*
 * Holds the values a read gathers for the caller: the uid from GETUID, then vid, salt version and
 * battery percentage from GETVID, and finally the remaining run time estimated after GETCONFIG.
 */
package com.alvalin.sensor.biz.share;

public class ShareZone {
    private String uid;
    private String vid;
    private String saltNo;
    private int battery;
    /**
     * Integer.MAX_VALUE when the estimate threw.
     */
    private long remainingRunTime;
    public long getRemainingRunTime() {
        return remainingRunTime;
    }

    public void setRemainingRunTime(long remainingRunTime) {
        this.remainingRunTime = remainingRunTime;
    }

    public String getUid() {
        return uid;
    }

    public String getVid() {
        return vid;
    }

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getSaltNo() {
        return saltNo;
    }

    public void setSaltNo(String saltNo) {
        this.saltNo = saltNo;
    }
}
