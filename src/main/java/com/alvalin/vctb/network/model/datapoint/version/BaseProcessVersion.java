package com.alvalin.vctb.network.model.datapoint.version;

/**
 * Base of the requests and records that belong to one version of a data point's process.
 */
public class BaseProcessVersion {

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
