/*
 * Request body for a login call. It carries the account, pwd, a verify code, its type and an
 * integer drag coordinate, and it is filled by setters before being sent.
 */
package com.alvalin.vctb.network.model.login;

public class LoginRequest {
    /**
     * account :
     * dragCoordX :
     * pwd :
     * verifyCode:
     * verifyCodeType: captcha
     */

    private String account;
    /**
     * A primitive int, so an unset value is sent as 0, not omitted.
     */
    private int dragCoordX;
    private String pwd;
    private String verifyCode;
    /**
     * Starts as "captcha", so a caller only needs setVerifyCodeType when a different type is
     * wanted.
     */
    private String verifyCodeType = "captcha";

    public String getAccount() {
        return account;
    }

    public int getDragCoordX() {
        return dragCoordX;
    }

    public String getPwd() {
        return pwd;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public String getVerifyCodeType() {
        return verifyCodeType;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setDragCoordX(int dragCoordX) {
        this.dragCoordX = dragCoordX;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setVerifyCodeType(String verifyCodeType) {
        this.verifyCodeType = verifyCodeType;
    }
}
