/*
 * Holds ten string properties with plain getters and setters that copy values in and out without
 * validation. Every property except platform has a setter, and any property left unset reads back
 * as null.
 */
package com.alvalin.common.network.bean;

public class RegisterBean {
    private String appid;
    private String bizId;


    private String challengeId;
    private String channelId;
    private String nonce;
    /**
     * Set to "android" when the object is created. No setter exists for platform, so this class's
     * own methods never change it, and getPlatform returns "android" unless something outside
     * these methods writes the field.
     */
    private String platform="android";
    private String signature;
    private String signerAppId;
    private String signinfo;
    /**
     * timestamp is stored as a String rather than a number, so callers must format it themselves
     * before calling setTimestamp.
     */
    private String timestamp;

    public String getAppid() {
        return appid;
    }

    public String getBizId() {
        return bizId;
    }

    public String getChallengeId() {
        return challengeId;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPlatform() {
        return platform;
    }

    public String getSignature() {
        return signature;
    }

    public String getSignerAppId() {
        return signerAppId;
    }

    public String getSigninfo() {
        return signinfo;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public void setChallengeId(String challengeId) {
        this.challengeId = challengeId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setSignerAppId(String signerAppId) {
        this.signerAppId = signerAppId;
    }

    public void setSigninfo(String signinfo) {
        this.signinfo = signinfo;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
