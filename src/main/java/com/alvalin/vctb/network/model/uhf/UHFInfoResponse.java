/*
 * Plain holder for six string values (imei, imei2, mac, pz, sn, xqd). Each one is set and read
 * through a matching getter and setter, with no checks or conversion, and stays null until its
 * setter is called.
 */
package com.alvalin.vctb.network.model.uhf;

public class UHFInfoResponse {
    private String imei;
    private String imei2;
    private String mac;
    private String pz;
    private String sn;
    private String xqd;

    public String getImei() {
        return imei;
    }

    public String getImei2() {
        return imei2;
    }

    public String getMac() {
        return mac;
    }

    public String getPz() {
        return pz;
    }

    public String getSn() {
        return sn;
    }

    public String getXqd() {
        return xqd;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setPz(String pz) {
        this.pz = pz;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setXqd(String xqd) {
        this.xqd = xqd;
    }
}
