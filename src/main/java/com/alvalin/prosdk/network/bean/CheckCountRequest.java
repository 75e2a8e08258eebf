/*
 * Plain mutable holder for a count and three string identifiers, filled through setters and read
 * back through getters. Nothing is checked, so unset strings stay null and count stays 0.
 */
package com.alvalin.prosdk.network.bean;

public class CheckCountRequest {

    private int count;
    private String requestNo;
    private String saltNo;
    private String vid;

    public int getCount() {
        return count;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getSaltNo() {
        return saltNo;
    }

    public String getVid() {
        return vid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setSaltNo(String saltNo) {
        this.saltNo = saltNo;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
