/*
 * Mutable result of a chip read, holding credentials, identifiers, a result string, a tampered
 * flag and an access token. Every field except platform has a getter and a setter. Gson, the
 * source of the imported annotation, fills the token field from either of two JSON keys. isSuccess
 * derives its answer from the result string instead of a stored flag.
 */
package com.alvalin.prosdk.network.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ChipResult {

    private int count;
    private String password;
    private String privateKey;
    private String projectAppId;
    private String requestNo;
    /**
     * Starts as "android" and has no accessor here, so it keeps that value unless a field-based
     * mapper such as Gson overwrites it from incoming data.
     */
    private String platform = "android";
    private String result;
    private String saltNo;
    private boolean tampered;
    private String uid;
    private String vid;
    /**
     * Incoming JSON may name this field either vidAccessToken or accessToken. Gson writes it back
     * out under vidAccessToken.
     */
    @SerializedName(value = "vidAccessToken", alternate = "accessToken")
    private String vidAccessToken;

    public int getCount() {
        return count;
    }

    public String getPassword() {
        return password;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public String getProjectAppId() {
        return projectAppId;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getResult() {
        return result;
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

    public String getVidAccessToken() {
        return vidAccessToken;
    }

    /**
     * The match is case-sensitive: "success" gives true, while "SUCCESS", "" or a null result give
     * false.
     */
    public boolean isSuccess() {
        return TextUtils.equals(result, "success");
    }

    public boolean isTampered() {
        return tampered;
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

    public void setProjectAppId(String projectAppId) {
        this.projectAppId = projectAppId;
    }

    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setSaltNo(String saltNo) {
        this.saltNo = saltNo;
    }

    public void setTampered(boolean tampered) {
        this.tampered = tampered;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setVidAccessToken(String vidAccessToken) {
        this.vidAccessToken = vidAccessToken;
    }
}
