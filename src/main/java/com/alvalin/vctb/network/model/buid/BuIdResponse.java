package com.alvalin.vctb.network.model.buid;

/**
 * The SDK app id and channel id of the account's business unit.
 */
public class BuIdResponse {

    private String appId;
    private String channelId;

    public String getAppId() {
        return appId;
    }

    public String getChannelId() {
        return channelId;
    }
}
