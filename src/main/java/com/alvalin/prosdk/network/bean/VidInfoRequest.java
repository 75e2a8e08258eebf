/*
 * Request holder that pairs a domain with an identifier. Both strings start null until their
 * setters are called.
 */
package com.alvalin.prosdk.network.bean;

public class VidInfoRequest {

    private String domain;
    private String vid;

    public String getDomain() {
        return domain;
    }

    public String getVid() {
        return vid;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
