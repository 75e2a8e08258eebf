/*
 * Holds a token string and a long expire value behind plain getters and setters that store values
 * unchecked.
 */
package com.alvalin.common.network.bean;

public class BaasToken {
    private long expire;
    private String token;

    public long getExpire() {
        return expire;
    }

    public String getToken() {
        return token;
    }

    public void setExpire(long expire) {
        this.expire = expire;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
