package com.alvalin.sensor.network.bean;

/**
 * Data of the sign-config answer: the hex signature (its first 4 bytes become the SETCONFIG key)
 * and the server timestamp in epoch seconds (the config time).
 */
public class SetConfigSignature {
    private String signature;
    private long timestamp;

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
