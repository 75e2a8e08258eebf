package com.alvalin.prosdk.network.bean;

/**
 * Request body of an external (third-party tag) verification: the vid, cid and did query
 * parameters of the tag URL.
 */
public class ExternalVerifyRequest {

    private String vid;
    private String cid;
    private String did;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setDid(String did) {
        this.did = did;
    }
}
