/*
 * Mutable record of one UHF tag read: the tag's uii, identifiers, a salt number, a chip type,
 * credentials, a count, and a verification status with a reason code. The VERIFY_ constants define
 * three status values: 0 for default, 1 for ok and -1 for fail. status starts at 0, which equals
 * VERIFY_DEFAULT, so a bean that is never updated reads as default.
 */
package com.alvalin.prosdk.network.bean;

import com.alvalin.prosdk.rfid.type.UHFChipType;

public class UHFBean {

    public final static int VERIFY_DEFAULT = 0;
    public final static int VERIFY_OK = 1;
    public final static int VERIFY_FAIL = -1;

    /**
     * Starts at 1 rather than 0, so a bean whose setCount is never called reports a count of one.
     */
    private int count = 1;
    private String password;
    private String privateKey;
    private String saltNo;
    private String uid;
    private UHFChipType uhfChipType;
    private String vid;
    private String uii;
    /**
     * setStatus accepts any int, not only the three VERIFY_ values. reason starts at 0 and is
     * never checked either.
     */
    private int status;
    private int reason;

    public int getCount() {
        return count;
    }

    public String getPassword() {
        return password;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public int getReason() {
        return reason;
    }

    public String getSaltNo() {
        return saltNo;
    }

    public int getStatus() {
        return status;
    }

    public UHFChipType getUhfChipType() {
        return uhfChipType;
    }

    public String getUid() {
        return uid;
    }

    public String getUii() {
        return uii;
    }

    public String getVid() {
        return vid;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    public void setSaltNo(String saltNo) {
        this.saltNo = saltNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUhfChipType(UHFChipType uhfChipType) {
        this.uhfChipType = uhfChipType;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUii(String uii) {
        this.uii = uii;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * The output is labelled RFIDResult rather than the class name. It lists all ten fields in the
     * order shown, and uhfChipType is printed through its own toString.
     */
    @Override
    public String toString() {
        return "RFIDResult{" +
                "uii='" + uii + '\'' +
                ", vid='" + vid + '\'' +
                ", uid='" + uid + '\'' +
                ", saltNo='" + saltNo + '\'' +
                ", uhfChipType=" + uhfChipType +
                ", password='" + password + '\'' +
                ", privateKey='" + privateKey + '\'' +
                ", count=" + count +
                ", status=" + status +
                ", reason=" + reason +
                '}';
    }
}
