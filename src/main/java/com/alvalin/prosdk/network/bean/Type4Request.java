/*
 * Request holder for a message, a uid, a salt number and a signature, each set through a setter
 * and read through a getter.
 */
package com.alvalin.prosdk.network.bean;

public class Type4Request {

    private String message;

    private String uid;
    private String saltNo;
    private String signature;

    public String getSaltNo() {
        return saltNo;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * getTimestamp and setTimestamp both work on the message field. No separate timestamp field
     * exists, so anything that reads fields by name sees only message.
     */
    public String getTimestamp() {
        return message;
    }

    public String getUid() {
        return uid;
    }

    public void setSaltNo(String saltNo) {
        this.saltNo = saltNo;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTimestamp(String timestamp) {
        this.message = timestamp;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
