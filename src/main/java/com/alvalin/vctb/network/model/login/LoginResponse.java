/*
 * Plain holder for a login reply: token, account id, buId, identity and identity type, all as
 * Strings that stay null when absent from the reply.
 */
package com.alvalin.vctb.network.model.login;

public class LoginResponse {

    /**
     * The session token from the reply. Nothing here stores it; keeping it is up to the caller.
     */
    private String token;
    private String accountId;
    private String buId;
    private String identityType;
    private String identity;

    public String getAccountId() {
        return accountId;
    }

    public String getBuId() {
        return buId;
    }

    public String getIdentity() {
        return identity;
    }

    public String getIdentityType() {
        return identityType;
    }

    public String getToken() {
        return token;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setBuId(String buId) {
        this.buId = buId;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setIdentityType(String identityType) {
        this.identityType = identityType;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
