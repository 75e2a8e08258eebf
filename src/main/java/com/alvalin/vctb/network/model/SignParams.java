/*
 * Maps the JSON keys sign and appId onto the signature string and the signer's app id.
 */
package com.alvalin.vctb.network.model;

import com.google.gson.annotations.SerializedName;

public class SignParams {

    @SerializedName("sign")
    private String signInfo;

    @SerializedName("appId")
    private String signerAppid;

    public String getSignInfo() {
        return signInfo;
    }

    public String getSignerAppid() {
        return signerAppid;
    }
}
