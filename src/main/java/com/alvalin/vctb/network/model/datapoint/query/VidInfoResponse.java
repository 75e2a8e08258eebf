/*
 * Holds one response record as six private fields, each with a plain getter and setter and no
 * checks or derived values. Until a setter runs, the four strings read back as null and the two
 * flags, read through isBindSku and isCollection, as false.
 */
package com.alvalin.vctb.network.model.datapoint.query;

public class VidInfoResponse {

    /**
     * Both boolean flags use is-prefixed getters rather than get-prefixed ones.
     */
    private boolean bindSku;
    private String bindVersion;
    private boolean collection;
    private String url;
    private String version;
    private String vid;

    public String getBindVersion() {
        return bindVersion;
    }

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }

    public String getVid() {
        return vid;
    }

    public boolean isBindSku() {
        return bindSku;
    }

    public boolean isCollection() {
        return collection;
    }

    public void setBindSku(boolean bindSku) {
        this.bindSku = bindSku;
    }

    public void setBindVersion(String bindVersion) {
        this.bindVersion = bindVersion;
    }

    public void setCollection(boolean collection) {
        this.collection = collection;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }
}
