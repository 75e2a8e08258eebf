package com.alvalin.prosdk.network.bean;

/**
 * Request body of the SKU base-info lookup for one vid.
 */
public class SKUInfoRequest {

    private final String vid;

    public SKUInfoRequest(String vid) {
        this.vid = vid;
    }
}
