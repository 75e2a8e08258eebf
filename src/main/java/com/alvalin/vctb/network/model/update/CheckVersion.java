package com.alvalin.vctb.network.model.update;

/**
 * The app's version-check request: the SDK's request with the app's release channel added.
 */
public class CheckVersion extends com.alvalin.common.network.bean.update.CheckVersion {

    private String channel;

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
